/*
 * Shows a full-screen dialog with a title, a close button and a BaseWebView that loads a given
 * URL. create logs and builds the dialog with the account_dialog_style theme. applyLayout makes it
 * full screen, and initContent inflates the layout, wires the close button, sets the title if
 * there is one and starts the load. The progress spinner stays until the web view reports a URL
 * load, an error or a finished page.
 */
package app.dialog3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivivan.sdk.utils.SdkLogger;
import com.mivivan.sdk.utils.ResourceUtils;
import com.mivivan.sdk.view.widget.BaseWebView;
import dialogs.SizedDialog;

public class WebDialog extends SizedDialog implements View.OnClickListener {
   private static final String TAG = "WebDialog";
   private Context context;
   private String url;
   private String title;
   private TextView titleView;
   public ImageView closeButton;
   public BaseWebView webView;
   private ProgressBar progressBar;
   
   public WebDialog(Activity activity, String url, String title) {
      super(activity, ResourceUtils.getStyleId(activity, "account_dialog_style"));
      this.url = url;
      this.title = title;
      SdkLogger.logInfo(TAG, "title:" + title + " ; url:" + url);
      this.context = activity;
   }
   
   /**
    * Uses cancel rather than dismiss, so any cancel listener on the dialog runs before it is
    * dismissed.
    */
   private void onCloseClick(View view) {
      cancel();
   }
   
   public static WebDialog create(Activity activity, String url, String title) {
      SdkLogger.logInfo(TAG, "makeDialog");
      return new WebDialog(activity, url, title);
   }
   
   private void hideProgress() {
      progressBar.setVisibility(View.GONE);
   }
   
   @Override
   public void onClick(View view) {
      
   }
   
   @Override
   protected void applyLayout() {
      this.applyFullScreen();
   }
   
   @Override
   protected void initContent() {
      // The inflater comes from the dialog's own context, which carries the dialog theme, while
      // resource ids are looked up by name through the activity.
      LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View view = inflater.inflate(ResourceUtils.getLayoutId(this.context, "yxd_web_dialog"), null);
      this.setContentView(view);
      this.titleView = view.findViewById(ResourceUtils.getViewId(this.context, "tv_title"));
      this.webView = view.findViewById(ResourceUtils.getViewId(this.context, "wv_common"));
      this.closeButton = view.findViewById(ResourceUtils.getViewId(this.context, "iv_close"));
      this.progressBar = view.findViewById(ResourceUtils.getViewId(this.context, "tw__spinner"));
      this.closeButton.setOnClickListener((clickedView) -> {
         this.onCloseClick(clickedView);
      });
      // An opaque white background at full alpha keeps the web view solid white before the page
      // paints.
      this.webView.setBackgroundColor(Color.WHITE);
      this.webView.setAlpha(1.0F);
      // A null or empty title leaves the layout's default title text in place.
      if (!TextUtils.isEmpty(this.title)) {
         this.titleView.setText(this.title);
      }
      
      SdkLogger.logInfo(TAG, "加载url: " + this.url);
      // The spinner is hidden on a URL load, an error and page finish alike, so a failed load does
      // not leave it spinning.
      this.webView.setPageListener(new BaseWebView.PageListener() {
         @Override
         public void onUrlLoading(String url) {
            WebDialog.this.hideProgress();
         }
         
         @Override
         public void onError(Exception error) {
            WebDialog.this.hideProgress();
         }
         
         @Override
         public void onPageFinished(WebView view, String url) {
            WebDialog.this.hideProgress();
         }
      });
      // The load starts only after the page listener is set, so the first callback already reaches
      // hideProgress.
      this.webView.loadUrl(this.url);
   }
}
