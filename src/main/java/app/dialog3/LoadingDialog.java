/*
 * Shows a loading dialog styled by the progress_loading_dialog_style resource. onCreate first sets
 * immersive system UI flags on the window. It then calls setupLayout, which sets the layout found
 * by name, blocks cancelling by the back key and by touches outside, and sizes the window to its
 * content. If the layout name resolves to 0, only a log line is written: the dialog then has no
 * content view and keeps the default cancel behaviour and size.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.platform.dialog.CutoutModeUtil;
import com.mivivan.sdk.utils.SdkLogger;
import com.mivivan.sdk.utils.ResourceUtils;

public class LoadingDialog extends Dialog {
   private static final String TAG = "LoadingDialog";
   
   public LoadingDialog(Context context) {
      super(context, ResourceUtils.getStyleId(context, "progress_loading_dialog_style"));
   }
   
   private void setupLayout(Context context) {
      int layoutId = ResourceUtils.getLayoutId(context, "loading_rogress_bar");
      // A layout id of 0 is treated as missing, and every other setup step is skipped along with
      // setContentView.
      if (layoutId == 0) {
         SdkLogger.logInfo(TAG, "loading_progressbar_dialog  Layout资源为空，请检查资源");
      } else {
         this.setContentView(layoutId);
         this.setCancelable(false);
         this.setCanceledOnTouchOutside(false);
         WindowManager.LayoutParams params = this.getWindow().getAttributes();
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P, short-edges cutout mode lets the window extend into the display
            // cutout on the short edges of the screen.
            CutoutModeUtil.setLayoutInDisplayCutoutMode(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
         }
         
         // WRAP_CONTENT sizes the window to the layout instead of filling the screen.
         params.width = WindowManager.LayoutParams.WRAP_CONTENT;
         params.height = WindowManager.LayoutParams.WRAP_CONTENT;
         // The changed attributes only take effect once they are written back to the window.
         this.getWindow().setAttributes(params);
      }
   }
   
   // Hides the navigation bar and re-applies immersive flags whenever the system UI changes.
   private void keepImmersive(Window window) {
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
      // The bare hide-navigation flag is cleared by the system when the user interacts. The
      // listener then sets a sticky immersive full-screen flag set, so the bars hide again on
      // their own.
      window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
         @Override
         public void onSystemUiVisibilityChange(int visibility) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                  View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                  View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                  View.SYSTEM_UI_FLAG_FULLSCREEN |
                  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
         }
      });
   }
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.keepImmersive(this.getWindow());
      this.setupLayout(this.getContext());
   }
}
