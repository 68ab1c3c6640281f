/*
 * Gson target for the bundled JSON asset: a root object with four string values and a list of
 * entries, each entry holding nine strings. Fields are matched by their @SerializedName keys, so
 * renaming a Java field does not change parsing, but changing a key does. getJsonPojo parses into
 * this class, and makeDB copies name, description, imagename and filename from each entry into a
 * Mods row.
 */
package mod.tweny.one;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoJson {

    @SerializedName("4wuj_1cnc")
    @Expose
    private String field1cnc;
    @SerializedName("4wuj_vy4")
    @Expose
    private String fieldVy4;
    @SerializedName("4wuj_kn")
    @Expose
    private String fieldKn;
    @SerializedName("4wuj_hxe6")
    @Expose
    private String fieldHxe6;
    /**
     * Stays null if the key is absent from the JSON; Gson fills it in document order, which makeDB
     * turns into row positions.
     */
    @SerializedName("4wuj_list")
    @Expose
    private List<ModEntry> list = null;

    /**
     * Each getter returns the parsed string as is, or null when its key was missing.
     */
    public String get4wuj1cnc() {
        return field1cnc;
    }

    public void set4wuj1cnc(String value) {
        this.field1cnc = value;
    }

    public String get4wujVy4() {
        return fieldVy4;
    }

    public void set4wujVy4(String value) {
        this.fieldVy4 = value;
    }

    public String get4wujKn() {
        return fieldKn;
    }

    public void set4wujKn(String value) {
        this.fieldKn = value;
    }

    public String get4wujHxe6() {
        return fieldHxe6;
    }

    public void set4wujHxe6(String value) {
        this.fieldHxe6 = value;
    }

    public List<ModEntry> getList() {
        return list;
    }

    public void setList(List<ModEntry> list) {
        this.list = list;
    }


    /**
     * One element of the list; its keys, like the root's, must match the asset exactly or the
     * field stays null.
     */
    public class ModEntry {

        @SerializedName("4wuj_f8rbl")
        @Expose
        private String fieldF8rbl;
        @SerializedName("4wuj_8hg")
        @Expose
        private String field8hg;
        @SerializedName("4wuj_fn6")
        @Expose
        private String fieldFn6;
        @SerializedName("4wujf2")
        @Expose
        private String filename;
        @SerializedName("4wuj_594")
        @Expose
        private String field594;
        @SerializedName("4wuj_9p5a")
        @Expose
        private String field9p5a;
        /**
         * Copied to Mods.name; a null here is stored as SQL NULL by the insert adapter.
         */
        @SerializedName("4wujt3")
        @Expose
        private String name;
        @SerializedName("4wujd4")
        @Expose
        private String description;
        @SerializedName("4wuji1")
        @Expose
        private String imagename;

        public String get4wujFn6() {
            return fieldFn6;
        }

        public void set4wujFn6(String fieldFn6) {
            this.fieldFn6 = fieldFn6;
        }

        public String get4wuj8hg() {
            return field8hg;
        }

        public void set4wuj8hg(String field8hg) {
            this.field8hg = field8hg;
        }

        public String get4wujF8rbl() {
            return fieldF8rbl;
        }

        public void set4wujF8rbl(String fieldF8rbl) {
            this.fieldF8rbl = fieldF8rbl;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String get4wuj594() {
            return field594;
        }

        public void set4wuj594(String field594) {
            this.field594 = field594;
        }

        public String get4wuj9p5a() {
            return field9p5a;
        }

        public void set4wuj9p5a(String field9p5a) {
            this.field9p5a = field9p5a;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImagename() {
            return imagename;
        }

        public void setImagename(String imagename) {
            this.imagename = imagename;
        }

    }

}
