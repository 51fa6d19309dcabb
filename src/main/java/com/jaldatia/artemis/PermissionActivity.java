/*
 * Asks for WRITE_EXTERNAL_STORAGE at runtime with request code 1, shows the outcome in a long
 * toast, then finishes without relaunching anything, so the user must start the app again.
 */
package com.jaldatia.artemis;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

public class PermissionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] perms = new String[1];
        perms[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        // The answer comes back in onRequestPermissionsResult under the same code 1.
        requestPermissions(perms, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode)
        {
            case 1: // WRITE_EXTERNAL_STORAGE
                // An empty grantResults, as when the request is cancelled, counts as denied.
                if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(PermissionActivity.this, "ファイルへのアクセスが許可されました。再度アプリを起動してください。", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PermissionActivity.this, "このアプリを使用するためには、端末を再起動するか、アプリにファイルへのアクセスを許可するかのどちらかが必要です。", Toast.LENGTH_LONG).show();
                }

                finish(); // 再度 FirstActivity から起動し直すので一旦終了
                break;
        }
    }
}
