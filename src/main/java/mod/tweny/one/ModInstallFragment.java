package mod.tweny.one;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import mod.tweny.one.databinding.FragmentModInstallBinding;

//Фрагмент инсталла мода
public class ModInstallFragment extends Fragment {

    private FragmentModInstallBinding binding;
    private static final int ID = 112; //ID запроса разрешения на доступ к файловой системе
    private File filePath; //Путь к директории файла
    private Handler handler;  //Обработчик для отложенного копирования
    /**
     * The copy that a download schedules, reassigned each time a download starts, and null again
     * once the pack is copied.
     */
    public Runnable runnable;
    private String fileName = ""; //Переменная с названием пака
    private boolean whatToDo = false; //Переменная для выбора дальнейшего действия: false - скачать, true - запустить

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mod_install, container, false);
        View root = binding.getRoot();

        // Requires the list built in ListFragment.onCardTouch: name, description, image name, file
        // name and mode. Missing arguments fail here.
        final ArrayList<String> itemInfo = getArguments().getStringArrayList(ListFragment.DATA_TO_TRANSFER);
        binding.fmiTextName.setText(itemInfo.get(0));
        binding.fmiTextDescription.setText(itemInfo.get(1));
        try {
            // The preview image and the pack file both come from the same assets folder.
            InputStream inputStream = getActivity().getAssets().open("mul11e/" + itemInfo.get(2));
            binding.fmiLargeImage.setImageDrawable(Drawable.createFromStream(inputStream, null));
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        fileName = itemInfo.get(3);

        binding.fmiDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Проверка на наличие разрешения доступа к файловой системы
                if (!checkPermissions()) {
                    requestPermissions();
                } else {
                    downloadOrImport();
                }
            }
        });

        binding.fmiBackImageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PepperMi1nt11) getActivity()).startFragment(Integer.parseInt(itemInfo.get(4)));
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .remove(ModInstallFragment.this)
                        .commit();
            }
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A copy still waiting is dropped with the screen, which then has no activity to copy into.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    //Проверка на наличие разрешений
    private boolean checkPermissions() {
        // Both storage permissions must be granted; if either one is missing, a request is made.
        int permissionState1 = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionState2 = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

        return permissionState1 == PackageManager.PERMISSION_GRANTED && permissionState2 == PackageManager.PERMISSION_GRANTED;
    }

    //При отсутствии разрешения запросить его (если полученно, выполнятся дальнейшие действия)
    private void requestPermissions() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, ID);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ID) {
            //Разрешение получено
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Создание директории внутренней памяти приложения для хранения файлов (следовательно, можно их использовать без доп. разрешений)
                filePath = new File(getActivity().getFilesDir(), "import_files");
                // The mkdir result is not checked, so an existing directory is fine.
                filePath.mkdir();

                downloadOrImport();
            } else {
                Log.e("Permissions", "NOT GRANTED");
            }
        }
    }

    //Копирование файла в созданную директорию
    public void copyingFiles() throws IOException {
        // Created again here because, when permission was already granted, this path runs without
        // the permission callback.
        new File(getActivity().getFilesDir(), "import_files").mkdir();
        // Built from getFilesDir()/import_files, like importPack, so that the import finds the copy.
        String outFileName = getActivity().getFilesDir() + "/import_files/" + fileName;
        OutputStream outputStream = new FileOutputStream(outFileName);
        // Copies in 1024-byte chunks. read returns -1 at the end of the stream, which ends the
        // loop.
        byte[] buffer = new byte[1024];

        InputStream inputStream = getActivity().getAssets().open("mul11e/" + fileName);
        int read;
        while ((read = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, read);
        }
        inputStream.close();
        outputStream.flush();
        outputStream.close();
    }

    //Импорт файла в игру
    private void importPack() {
        File importDir = new File(getActivity().getFilesDir(), "import_files");
        File fileForFileProvider = new File(importDir.getPath(), fileName);
        // The authority must match the FileProvider declared for the app, and the file must lie
        // under a path that the provider exposes.
        Uri fileUri = FileProvider.getUriForFile(getActivity(), "mod.tweny.one.fprov", fileForFileProvider);

        Intent importPackIntent = new Intent(Intent.ACTION_VIEW);
        importPackIntent.setDataAndType(fileUri, "application/octet-stream");
        // NO_HISTORY keeps the viewer out of the back stack. The read grant lets the receiving app
        // open the content URI.
        importPackIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        importPackIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(importPackIntent);
    }

    //Скачивание и импорт в зависимости от whatToDo
    private void downloadOrImport() {
        // The first tap shows the downloading label and schedules the copy. whatToDo flips at
        // once, so later taps import instead; a tap while the copy waits does nothing.
        if (!whatToDo) {
            handler = new Handler();
            binding.fmiTextDownload.setText(R.string.txt_downloading);
            whatToDo = true;

            runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        copyingFiles();
                        // The label switches to install once the copy has run.
                        binding.fmiTextDownload.setText(R.string.txt_install);
                        runnable = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy shows the download label again, and the next tap downloads.
                        binding.fmiTextDownload.setText(R.string.txt_download);
                        whatToDo = false;
                    }
                }
            };
            // The copy runs after 2000 ms on the thread that created the handler, here the main
            // thread.
            handler.postDelayed(runnable, 2000);
        } else if (runnable == null) {
            try {
                importPack();
            } catch (ActivityNotFoundException anf) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe"));
                startActivity(intent);
            }
        }
    }
}
