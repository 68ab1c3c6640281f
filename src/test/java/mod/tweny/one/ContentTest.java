/*
 * Robolectric tests of what a subscriber sees: the first-launch database fill, the loading screen,
 * the whole and crowned pack lists, the plus menu, the Mods DAO, and the pack screen's download,
 * permission and hand-off steps. Before each test a purchase is recorded and the app's DAO is
 * fetched; the app is launched through AppStart.launch. Tests drive the UI with clicks followed by
 * settle, or by moving the main looper's clock. Helpers read whichever fragment sits in
 * ma_list_fragment_container at the moment of the call, and AppStart.end cleans up after every
 * test.
 */
package mod.tweny.one;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mod.tweny.one.database.App;
import mod.tweny.one.database.Mods;
import mod.tweny.one.database.ModsDao;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /**
     * Packs expected at positions 0 to 3, with filename pack(i+1).mcpack for position i; for
     * example, position 2 is Ocean Temple in pack3.mcpack.
     */
    private static final String[] NAMES = {"Stone Castle", "Forest Village", "Ocean Temple", "Sky Islands"};

    /**
     * Set by start(); helpers that touch views use it, so they work only after a launch.
     */
    private PepperMi1nt11 activity;
    private ModsDao dao;

    /**
     * Runs before any launch, so the launch in start() sees a purchase for the app's package.
     */
    @Before
    public void subscribe() {
        BillingClient.recordPurchase("mod.tweny.one");
        // Reads and writes through this DAO share data with the app's screens, as the crown tests
        // rely on.
        dao = App.getInstance().getDatabase().modsDao();
    }

    @After
    public void end() {
        AppStart.end();
    }

    /** A subscriber's start: complete() unlocks the content and the loading screen runs out. */
    private void start() throws Exception {
        activity = (PepperMi1nt11) AppStart.launch();
    }

    /**
     * Looked up on every call, because the container's fragment is replaced as the screens change.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.ma_list_fragment_container);
    }

    /**
     * settle runs six frames, so the click's fragment changes and view updates finish before the
     * next assertion.
     */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        AppStart.settle();
    }

    private RecyclerView list() {
        return shown().getView().findViewById(R.id.fl_recycler_list);
    }

    /**
     * Works only for rows the RecyclerView has laid out; a position with no holder makes this call
     * throw.
     */
    private View row(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads each row's header from position 0 up to the adapter's count, so the result follows the
     * list's order.
     */
    private List<String> headers() {
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            headers.add(((TextView) row(i).findViewById(R.id.fli_header_txt)).getText().toString());
        }
        return headers;
    }

    /**
     * Compares by the resource id that Robolectric records when the drawable is created from a
     * resource.
     */
    private int crownIcon(int position) {
        ImageView crown = row(position).findViewById(R.id.fli_crown_img);
        return shadowOf(crown.getDrawable()).getCreatedFromResId();
    }

    /**
     * The click goes to the crown's container, not to the crown image.
     */
    private void tapCrown(int position) {
        row(position).findViewById(R.id.fli_crown_img_container).performClick();
        AppStart.settle();
    }

    /** Opens the pack of this row of the list shown. */
    private void openPack(int position) {
        row(position).performClick();
        AppStart.settle();
        assertTrue(shown() instanceof ModInstallFragment);
    }

    private String packText(int id) {
        return ((TextView) shown().getView().findViewById(id)).getText().toString();
    }

    /**
     * Where a download is expected to land: import_files under the app's files directory, named
     * after the pack's filename.
     */
    private File copy(String fileName) {
        return new File(activity.getFilesDir(), "import_files/" + fileName);
    }

    /**
     * Reads to the end of the stream in 1024-byte chunks and closes the stream when done.
     */
    private static byte[] bytes(InputStream in) throws Exception {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int read; (read = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    /** The pack screen's download button: it asks for permissions, or downloads, or imports. */
    private void tapDownload(long millis) {
        activity.findViewById(R.id.fmi_download_button).performClick();
        // Only the looper's clock moves here, by millis, so tests time the download's delay
        // exactly rather than in frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void answerPermissions(int result) {
        // Answers the last request as the system would, with the same result for both permissions.
        // The request must ask for write and then read storage, in that order.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
        AppStart.settle();
    }

    private void grantPermissions() {
        // Granted at application level, so the app finds the permissions already held and makes no
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void unlockFillsTheDatabaseOnceAndShowsTheLoadingScreen() throws Exception {
        // Paused, the Choreographer runs no frames on its own, so launch's six frames leave the
        // loading screen still shown.
        ShadowChoreographer.setPaused(true);
        start();
        assertTrue(shown() instanceof LoadingFragment);
        // Opaque black status bar while loading.
        assertEquals(0xFF000000, activity.getWindow().getStatusBarColor());
        // The first unlock writes exactly four packs, at positions 0 to 3, none crowned; position
        // 4 stays empty.
        for (int i = 0; i < NAMES.length; i++) {
            Mods mods = dao.getByPosition(i);
            assertEquals(NAMES[i], mods.name);
            assertEquals("pack" + (i + 1) + ".mcpack", mods.filename);
            assertFalse(mods.hasCrown);
        }
        assertNull(dao.getByPosition(NAMES.length));

        final List<Throwable> failures = new ArrayList<>();
        // During the second launch, an exception thrown on any thread is collected instead of
        // ending the run, so a failed background fill shows up as the message of the assertion
        // below.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
        try {
            // Crowning position 2 before relaunching shows whether the fill rewrites existing
            // rows: it must stay crowned, and no fifth row may appear.
            dao.updateFav(true, 2);
            start();
        } finally {
            // Restored in finally so that later tests run with the default handler.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertTrue(failures.toString(), failures.isEmpty());
        assertTrue(shown() instanceof LoadingFragment);
        assertTrue(dao.getByPosition(2).hasCrown);
        assertNull(dao.getByPosition(NAMES.length));
    }

    @Test
    public void theLoadingScreenRunsForThreeSecondsThenShowsTheList() throws Exception {
        ShadowChoreographer.setPaused(true);
        start();
        ProgressBar progressBar = shown().getView().findViewById(R.id.progressBar);
        assertEquals(100, progressBar.getMax());
        // After 100 frames the bar has moved but not reached 100, and the plus button stays hidden
        // while loading.
        AppStart.frames(100);
        assertTrue(shown() instanceof LoadingFragment);
        assertTrue(progressBar.getProgress() > 0 && progressBar.getProgress() < 100);
        assertEquals(View.GONE, activity.findViewById(R.id.ma_plus_button).getVisibility());
        // Stopped, the screen holds the bar, and it runs on when the screen starts again.
        AppStart.controller.pause().stop();
        AppStart.frames(300);
        assertTrue(shown() instanceof LoadingFragment);
        AppStart.controller.start().resume();
        // 110 more frames after resuming take the bar to 100. The list replaces the loading screen
        // rather than being added, which leaves one fragment.
        AppStart.frames(110);
        assertEquals(100, progressBar.getProgress());
        assertTrue(shown() instanceof ListFragment);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ma_plus_button).getVisibility());
    }

    @Test
    public void theWholeListShowsEveryPackInOrder() throws Exception {
        start();
        // Headers must equal NAMES in order, so the whole list is ordered by position.
        assertEquals(Arrays.asList(NAMES), headers());
        for (int i = 0; i < NAMES.length; i++) {
            assertEquals(dao.getByPosition(i).description, ((TextView) row(i).findViewById(R.id.fli_main_txt)).getText().toString());
            assertNotNull(((ImageView) row(i).findViewById(R.id.fli_main_img)).getDrawable());
            // On a fresh database every row shows the inactive crown.
            assertEquals(R.drawable.ic_crown_notactive, crownIcon(i));
        }
    }

    @Test
    public void aCrownTapFlipsTheCrownAndBack() throws Exception {
        start();
        // Tapping row 1 toggles position 1 only; row 0's icon shows that the change does not
        // spread to a neighbour.
        tapCrown(1);
        assertTrue(dao.getByPosition(1).hasCrown);
        assertEquals(R.drawable.ic_crown_active, crownIcon(1));
        assertEquals(R.drawable.ic_crown_notactive, crownIcon(0));
        tapCrown(1);
        assertFalse(dao.getByPosition(1).hasCrown);
        assertEquals(R.drawable.ic_crown_notactive, crownIcon(1));
    }

    @Test
    public void theCrownListShowsCrownedPacksAndUncrownsThem() throws Exception {
        start();
        tapCrown(0);
        tapCrown(2);
        tapCrown(3);
        tap(R.id.ma_plus_button);
        tap(R.id.ma_crown_list);
        // With 0, 2 and 3 crowned, the crown list holds three rows in position order, so its row 1
        // is position 2.
        assertEquals(Arrays.asList(NAMES[0], NAMES[2], NAMES[3]), headers());
        assertEquals(R.drawable.ic_crown_active, crownIcon(1));
        // Uncrowning from the crown list writes position 2 and removes its row, leaving NAMES[0]
        // and NAMES[3].
        tapCrown(1);
        assertFalse(dao.getByPosition(2).hasCrown);
        assertTrue(dao.getByPosition(3).hasCrown);
        assertEquals(Arrays.asList(NAMES[0], NAMES[3]), headers());
    }

    @Test
    public void theCrownListIsEmptyWithoutCrowns() throws Exception {
        start();
        tap(R.id.ma_plus_button);
        tap(R.id.ma_crown_list);
        // With no crowns the crown list has no rows at all.
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void theMenuOpensAndClosesAndSwitchesLists() throws Exception {
        start();
        tap(R.id.ma_plus_button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ma_small_buttons_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ma_close_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ma_plus_button).getVisibility());

        tap(R.id.ma_crown_list);
        // The list fragment's fragmentToStart argument picks the list: 1 for crowns, 0 for the
        // whole list.
        assertEquals(1, shown().getArguments().getInt("fragmentToStart"));
        // The dark overlay sits on the button of the list that is not selected.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ma_whole_list_dark).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ma_crown_list_dark).getVisibility());
        tap(R.id.ma_whole_list);
        assertEquals(0, shown().getArguments().getInt("fragmentToStart"));
        assertEquals(View.GONE, activity.findViewById(R.id.ma_whole_list_dark).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ma_crown_list_dark).getVisibility());
        assertEquals(NAMES.length, list().getAdapter().getItemCount());

        tap(R.id.ma_close_button);
        assertEquals(View.GONE, activity.findViewById(R.id.ma_small_buttons_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ma_close_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ma_plus_button).getVisibility());
    }

    @Test
    public void theDaoWritesReadsAndObserves() throws Exception {
        Mods mods = new Mods();
        // Position 10 lies beyond the four filled packs, so this row belongs to the test alone;
        // its other fields keep their defaults.
        mods.position = 10;
        mods.name = "Desert Town";
        dao.insert(mods);
        assertEquals("Desert Town", dao.getByPosition(10).name);
        assertNull(dao.getByPosition(11));

        final List<Mods> seen = new ArrayList<>();
        // The observer gets the current row first and then each change, so one value arrives on
        // observe and a second after updateFav.
        LiveData<Mods> live = dao.observeByPosition(10);
        Observer<Mods> observer = seen::add;
        live.observeForever(observer);
        awaitCount(seen, 1);
        assertFalse(seen.get(0).hasCrown);

        dao.updateFav(true, 10);
        awaitCount(seen, 2);
        assertTrue(seen.get(1).hasCrown);
        // Removed before update and delete, so later writes add nothing to seen.
        live.removeObserver(observer);

        mods.description = "Sand and stone";
        // update writes the whole object, whose hasCrown is still false, so the crown set by
        // updateFav above is overwritten: description takes the new text and hasCrown reads false.
        dao.update(mods);
        assertEquals("Sand and stone", dao.getByPosition(10).description);
        assertFalse(dao.getByPosition(10).hasCrown);
        // Deletes by the object's key, position 10.
        dao.delete(mods);
        assertNull(dao.getByPosition(10));
    }

    /** LiveData computes on Room's executor and delivers on the main looper. */
    private static void awaitCount(List<Mods> seen, int count) throws InterruptedException {
        // At most 500 tries of 10 ms each, about five seconds. Each try lets Room's thread work
        // and then runs what it posted to the main looper, and the loop stops as soon as count
        // values have arrived.
        for (int tries = 0; tries < 500 && seen.size() < count; tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, seen.size());
    }

    // The pack screen

    @Test
    public void aRowOpensItsPackInBothLists() throws Exception {
        start();
        // Row 2 of the whole list opens position 2's pack, with its name, description and image.
        openPack(2);
        assertEquals(NAMES[2], packText(R.id.fmi_text_name));
        assertEquals(dao.getByPosition(2).description, packText(R.id.fmi_text_description));
        assertNotNull(((ImageView) activity.findViewById(R.id.fmi_large_image)).getDrawable());

        // With 1 and 3 crowned, row 1 of the crown list is position 3, so the pack screen shows
        // NAMES[3]: the pack opened follows the list's row, not the row index read as a position.
        dao.updateFav(true, 1);
        dao.updateFav(true, 3);
        tap(R.id.ma_plus_button);
        tap(R.id.ma_crown_list);
        openPack(1);
        assertEquals(NAMES[3], packText(R.id.fmi_text_name));
    }

    @Test
    public void downloadCopiesThePackIntoTheAppFiles() throws Exception {
        grantPermissions();
        start();
        openPack(0);
        // 1900 ms after the first tap the label reads downloading and nothing is written yet.
        tapDownload(1900);
        assertEquals(activity.getString(R.string.txt_downloading), packText(R.id.fmi_text_download));
        assertFalse(copy("pack1.mcpack").exists());
        // After the second tap and 200 ms more, 2100 ms since the first, the label reads install
        // and the copy matches the asset under mul11e byte for byte.
        tapDownload(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(activity.getString(R.string.txt_install), packText(R.id.fmi_text_download));
        assertArrayEquals(bytes(activity.getAssets().open("mul11e/pack1.mcpack")), bytes(new FileInputStream(copy("pack1.mcpack"))));
    }

    @Test
    public void withoutPermissionsTheTapAsksAndAGrantDownloads() throws Exception {
        start();
        openPack(1);
        // Without the permissions the first tap only asks. The grant comes before the answer, so
        // the app's own check also passes when the download begins.
        tapDownload(0);
        grantPermissions();
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(activity.getString(R.string.txt_install), packText(R.id.fmi_text_download));
        assertTrue(copy("pack2.mcpack").exists());
    }

    @Test
    public void aDeniedPermissionDownloadsNothing() throws Exception {
        start();
        openPack(1);
        tapDownload(0);
        // Denied, and the 3000 ms that follow would be enough for a download, yet no copy appears.
        answerPermissions(PackageManager.PERMISSION_DENIED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(copy("pack2.mcpack").exists());
    }

    @Test
    public void theNextTapSendsTheCopyToTheGame() throws Exception {
        grantPermissions();
        start();
        openPack(3);
        // 2000 ms lets the download finish, so the next tap hands the copy on instead of
        // downloading.
        tapDownload(2000);
        tapDownload(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The copy is shared as a content URI under the FileProvider authority mod.tweny.one.fprov
        // and its import_files path.
        assertEquals("content://mod.tweny.one.fprov/import_files/pack4.mcpack", intent.getDataString());
        assertEquals("application/octet-stream", intent.getType());
        // Exactly these two flags: no history entry for the viewer, and read access to the content
        // URI.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
        // Reading the URI back through the content resolver gives the asset's bytes, so the
        // provider serves the downloaded copy.
        assertArrayEquals(bytes(activity.getAssets().open("mul11e/pack4.mcpack")), bytes(activity.getContentResolver().openInputStream(intent.getData())));
    }

    @Test
    public void withoutAnAppForThePackTheGamesStorePageOpens() throws Exception {
        grantPermissions();
        start();
        openPack(0);
        tapDownload(2000);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe"));
        // Only the store address gets a handler. With checkActivities on, Robolectric refuses an
        // intent that resolves to no activity, so the content intent for the pack finds none.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "a.browser";
        browser.activityInfo.name = "a.browser.View";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapDownload(0);
        // The failed hand-off falls back to the game's store page.
        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backReturnsToTheListThePackCameFrom() throws Exception {
        grantPermissions();
        start();
        // Crowned before the menu is used, so the crown list holds only position 2 and its row 0
        // is that pack.
        dao.updateFav(true, 2);
        tap(R.id.ma_plus_button);
        tap(R.id.ma_crown_list);
        openPack(0);
        // Back while the download waits: the copy is dropped with the screen.
        tapDownload(1000);
        tap(R.id.fmi_back_image_container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Back returns to the crown list (fragmentToStart 1) as the only fragment, with its single
        // row.
        assertTrue(shown() instanceof ListFragment);
        assertEquals(1, shown().getArguments().getInt("fragmentToStart"));
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals(Arrays.asList(NAMES[2]), headers());
    }
}
