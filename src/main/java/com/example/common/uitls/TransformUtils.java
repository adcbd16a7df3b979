/*
 * Turns a list of files into multipart form parts for one upload request, all under the same part
 * name.
 */
package com.example.common.uitls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class TransformUtils {

    /** One multipart part per file, each under partName with the file's name. */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files, String partName) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File file : files) {
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            parts.add(MultipartBody.Part.createFormData(partName, file.getName(), body));
        }
        return parts;
    }
}
