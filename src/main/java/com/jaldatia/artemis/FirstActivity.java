/*
 * On API 23 without storage write permission, probes the app's OBB directory; when the probe
 * fails, it starts PermissionActivity with no history and closes, so the user relaunches after
 * granting.
 */
package com.jaldatia.artemis;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FirstActivity extends ArtemisActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean bRequestPermission = false;
		// Only API level 23 runs the check; every other level skips it.
		if(Build.VERSION.SDK_INT==23) {
			if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED) {
				try {
					File dir = getObbDir();
					if (dir.exists() && dir.isDirectory()) {
						File[] files = dir.listFiles();
						// An empty directory leaves bRequestPermission false, so no request is
						// made.
						if (files.length > 0) {
							int i;
							boolean bFound = false;
							for (i = 0; i < files.length; ++i) {
								if (files[i].isFile()) {
									bFound = true;
									break;
								}
							}
							if (bFound) {
								// Opening and closing a stream also proves read access; a failure
								// here falls to the catch.
								if (files[i].canWrite()) {
									InputStream in = new FileInputStream(files[i]);
									in.close();
								} else {
									bRequestPermission = true;
								}
							} else {
								bRequestPermission = true;
							}
						}
					} else {
						bRequestPermission = true;
					}
				} catch (Exception e) {
					// Any exception, such as a null listing from listFiles, also triggers the
					// request.
					bRequestPermission = true;
				}

				if (bRequestPermission) {
					Intent intent = new Intent();
					intent.setClassName(FirstActivity.this, "com.jaldatia.artemis.PermissionActivity");
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);

					finish(); // 一旦終了
				}
			}
		}
	}
}
