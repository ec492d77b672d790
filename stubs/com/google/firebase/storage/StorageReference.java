// Stand-in for Firebase Storage's reference (no registry serves it): gs://<bucket>/<path> is the
// file <root>/<path>, where root is the system property "firebase.storage.root".
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {
    private final String url;

    StorageReference(String url) {
        this.url = url;
    }

    private File file() throws FileNotFoundException {
        Uri uri = Uri.parse(url);
        File file = new File(System.getProperty("firebase.storage.root", "stubs/storage"), uri.getPath());
        if (!"gs".equals(uri.getScheme()) || !file.isFile()) {
            throw new FileNotFoundException("Object does not exist at location: " + url);
        }
        return file;
    }

    public Task<Uri> getDownloadUrl() {
        try {
            // Gives a file: URI of the local copy, where Firebase Storage gives an https download
            // URL.
            return Tasks.forResult(Uri.fromFile(file().getAbsoluteFile()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        try {
            File file = file();
            if (file.length() > maxDownloadSizeBytes) {
                throw new IOException("The object is larger than " + maxDownloadSizeBytes + " bytes: " + url);
            }
            return Tasks.forResult(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
