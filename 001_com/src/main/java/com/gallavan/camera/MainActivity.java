/*
 * Launcher screen whose intoCamera handler asks for the camera permission and, once it is granted,
 * reports an event and opens GWDCameraActivity.
 */
package com.gallavan.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gallavan.camera.ui.GWDCameraActivity;

import java.util.List;

import permissions.PermissionCallback;
import permissions.PermissionRequester;

import utils.EventReporter;

public class MainActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
  }

  /**
   * Click handler that takes the clicked view.
   */
  public void intoCamera(View v) {
    PermissionRequester.with(this).permission("android.permission.CAMERA").request(new PermissionCallback() {
      @Override
      public void onDenied(List<String> denied, boolean never) {
        Toast.makeText(MainActivity.this, "请开启相机权限", Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onGranted(List<String> granted, boolean all) {
        // all is true only when every requested permission was granted. A partial grant shows the
        // same toast as a denial, and the event is reported before the camera screen starts.
        if(all) {
          EventReporter.of(MainActivity.this).report("3100003");
          Intent intent = new Intent(MainActivity.this, GWDCameraActivity.class);
          startActivity(intent);
        } else {
          Toast.makeText(MainActivity.this, "请开启相机权限", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }
}
