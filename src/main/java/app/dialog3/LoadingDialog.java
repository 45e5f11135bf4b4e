package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.platform.dialog.CutoutModeUtil;
import com.mivivan.sdk.utils.Logger2;
import com.mivivan.sdk.utils.ResourceUtils;

/**
 * A non-cancelable, wrap-content progress dialog that keeps the game's immersive mode while it
 * shows.
 */
public class LoadingDialog extends Dialog {
   private static final String TAG;
   
   public LoadingDialog(Context context) {
      super(context, ResourceUtils.getStyleId(context, "progress_loading_dialog_style"));
   }
   
   /**
    * If the layout lookup returns 0, the resource is missing. The dialog then has no content and
    * stays cancelable with default window size.
    */
   private void setupLayout(Context context) {
      int layoutId = ResourceUtils.getLayoutId(context, "loading_rogress_bar");
      if (layoutId == 0) {
         Logger2.logInfo(TAG, "loading_progressbar_dialog  Layout资源为空，请检查资源");
      } else {
         this.setContentView(layoutId);
         this.setCancelable(false);
         this.setCanceledOnTouchOutside(false);
         WindowManager.LayoutParams params = this.getWindow().getAttributes();
         // The cutout mode attribute only exists from API 28, so older devices skip it.
         if (Build.VERSION.SDK_INT >= 28) {
            CutoutModeUtil.setLayoutInDisplayCutoutMode(params, 1);
         }
         
         // -2 is WRAP_CONTENT, so the window sizes to the layout instead of filling the screen.
         params.width = -2;
         params.height = -2;
         this.getWindow().setAttributes(params);
      }
   }
   
   // Hides the navigation bar and re-applies immersive flags whenever the system UI changes.
   private void keepImmersive(Window window) {
      window.getDecorView().setSystemUiVisibility(2);
      window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
         @Override
         public void onSystemUiVisibilityChange(int visibility) {
            window.getDecorView().setSystemUiVisibility(5894);
         }
      });
   }
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Immersive flags go onto the window before the content is set.
      this.keepImmersive(this.getWindow());
      this.setupLayout(this.getContext());
   }
   
   static {
      TAG = "ctfsxcx";
   }
}
