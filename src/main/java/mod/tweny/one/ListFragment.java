/*
 * Shows mods read from the DAO in a RecyclerView, either all of them or, when the argument
 * fragmentToStart is not 0, only those with hasCrown set. Each DAO read runs on a new thread that
 * the calling thread joins at once, so the model list is complete before the adapter uses it. In
 * crowned mode favList turns a row index into the mod's database position, and both lists must
 * shrink together. Tapping a card swaps in ModInstallFragment with the mod's data; tapping the
 * crown flips hasCrown and refreshes the row.
 */
package mod.tweny.one;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mod.tweny.one.database.App;
import mod.tweny.one.database.Mods;
import mod.tweny.one.database.ModsDao;
import mod.tweny.one.database.ModsDatabase;
import mod.tweny.one.pager.MAdapter;

//Фрагмент отображающий список модов
public class ListFragment extends Fragment implements MAdapter.TouchListener {

    /**
     * Shared with the adapter by reference, so changes here show after a notify call.
     */
    private ArrayList<MAdapter.RecycleModel> mRecyclerModel = new ArrayList<>();
    private MAdapter mMAdapter;
    /**
     * Used in crowned mode only: entry i holds the database position of row i. With crowns at
     * positions 2 and 5 it is [2, 5], and row 1 opens position 5.
     */
    private ArrayList<Integer> favList = new ArrayList<>();
    private ModsDao modsDao;
    private ModsDatabase modsDatabase;
    /**
     * 0 shows every mod and any other value only crowned ones; the value is also handed on to the
     * install screen.
     */
    private int fragmToStart = 0;

    public static final String DATA_TO_TRANSFER = "dataToTransfer";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);

        RecyclerView recyclerView = root.findViewById(R.id.fl_recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mMAdapter = new MAdapter(getContext(), mRecyclerModel, this);
        // The list is filled after setAdapter but before the view is returned, so the first layout
        // sees every item without a notify.
        recyclerView.setAdapter(mMAdapter);

        modsDatabase =App.getInstance().getDatabase();
        modsDao = modsDatabase.modsDao();

        Bundle bundle = getArguments();
        if (bundle != null) {
            fragmToStart = bundle.getInt("fragmentToStart");
        }


        try {
            if (fragmToStart == 0) {
                makeList();
            } else {
                makeCrownList();
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return root;
    }

    //При нажатии на карточку происходит переход на фрагмент инсталла с передачей необходимых данных о моде
    @Override
    public void onCardTouch(int position) {
        Fragment mInstallFragment = new ModInstallFragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.ma_list_fragment_container, mInstallFragment);

        Bundle bundle = new Bundle();

        // In the full list the row position equals the database position; the crowned list goes
        // through favList.
        Mods mod;
        if (fragmToStart == 0) {
            mod = modsDao.getByPosition(position);
        } else {
            mod = modsDao.getByPosition(favList.get(position));
        }

        // The install screen reads these by index: name, description, image name, file name, then
        // the mode as text, which it parses to reopen the same list on back.
        ArrayList<String> modList = new ArrayList<>();
        modList.add(mod.name);
        modList.add(mod.description);
        modList.add(mod.imagename);
        modList.add(mod.filename);
        modList.add(fragmToStart +"");

        bundle.putStringArrayList(DATA_TO_TRANSFER, modList);
        mInstallFragment.setArguments(bundle);
        fragmentTransaction.commit();

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();
    }

    //При нажатии на иконку короны мода меняется в БД значение hasCrown
    @Override
    public void onCrownTouch(final int position) {

        try {
            // The DAO work runs off the main thread, but join makes the caller wait, so the
            // adapter notify below sees the finished change.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (fragmToStart != 0) {
                        modsDao.updateFav(false, favList.get(position));
                        // Unmarking removes the row and its favList entry together, so later rows
                        // keep matching their database positions.
                        mRecyclerModel.remove(position);
                        favList.remove(position);
                    } else {
                        // In the full list the current hasCrown is read first, and the row is
                        // rebuilt from the stored mod with the flag flipped.
                        Mods mod = modsDao.getByPosition(position);
                        MAdapter.RecycleModel model = new MAdapter.RecycleModel();
                        if (mod.hasCrown) {
                            modsDao.updateFav(false, position);
                            model.setHasCrown(false);
                        } else {
                            modsDao.updateFav(true, position);
                            model.setHasCrown(true);
                        }
                        model.setMainImage(mod.imagename);
                        model.setDescription(mod.description);
                        model.setHeader(mod.name);

                        mRecyclerModel.set(position, model);
                    }
                }
            });
            thread.start();
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A removal shifts the rows after it, so the whole set is refreshed; a flip in place
        // changes only one row.
        if (fragmToStart != 0) {
            mMAdapter.notifyDataSetChanged();
        } else {
            mMAdapter.notifyItemChanged(position);
        }
    }

    //Заполнение массива моделей модами из БД
    private void makeList() throws InterruptedException {
        Thread thread = new Thread(new Runnable() {
            int index = 0;
            @Override
            public void run() {
                // Positions are read from 0 until getByPosition returns null, so a gap in
                // positions ends the list there.
                while (true) {
                    Mods mods = modsDao.getByPosition(index);
                    if (mods == null) {
                        break;
                    }
                    MAdapter.RecycleModel recycleModel = new MAdapter.RecycleModel();
                    recycleModel.setHeader(mods.name);
                    recycleModel.setDescription(mods.description);
                    recycleModel.setMainImage(mods.imagename);
                    recycleModel.setHasCrown(mods.hasCrown);

                    mRecyclerModel.add(recycleModel);
                    index++;
                }
            }
        });
        thread.start();
        thread.join();
    }

    //Заполнение массива моделей модами, отмеченными короной
    private void makeCrownList() throws InterruptedException {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int index = 0;
                while (true) {
                    Mods mods = modsDao.getByPosition(index);
                    if (mods == null) {
                        break;
                    }
                    // index grows for every stored mod, crowned or not, so favList records true
                    // database positions.
                    if (mods.hasCrown) {
                        MAdapter.RecycleModel recycleModel = new MAdapter.RecycleModel();
                        recycleModel.setHeader(mods.name);
                        recycleModel.setDescription(mods.description);
                        recycleModel.setMainImage(mods.imagename);
                        recycleModel.setHasCrown(mods.hasCrown);

                        mRecyclerModel.add(recycleModel);
                        favList.add(index);
                    }
                    index++;
                }
            }
        });
        thread.start();
        thread.join();
    }
}
