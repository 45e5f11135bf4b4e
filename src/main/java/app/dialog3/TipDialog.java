/*
 * Shows a two-button tip dialog whose texts, colors and visibility come from a Builder. The
 * constructor copies the builder's values into fields. initContent inflates the layout named by
 * getLayoutName, finds the title, content and button views by name, and updateViews applies only
 * the values that were set. A left click reports onAuthFailure and a right click reports
 * onAuthSuccess to the callback, dismissing first unless keepOpenOnClick is set.
 */
package app.dialog3;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivivan.sdk.utils.ResourceUtils;
import dialogs.SizedDialog;
import sdk.LoginListener;

public class TipDialog extends SizedDialog implements View.OnClickListener {
   private TextView titleView;
   private TextView contentView;
   private TextView leftButton;
   private TextView rightButton;
   private Context context;
   private String title;
   private String content;
   private String leftText;
   private String rightText;
   private boolean hideTitle;
   private boolean hideLeftButton;
   private int leftTextColor;
   private int rightTextColor;
   private LoginListener callback;
   private boolean keepOpenOnClick;
   
   public TipDialog(Context context, Builder builder) {
      // The cast requires an Activity context; any other Context type throws ClassCastException
      // here.
      super((Activity)context);
      this.context = context;
      this.title = builder.title;
      this.content = builder.content;
      this.leftText = builder.leftText;
      this.rightText = builder.rightText;
      this.hideTitle = builder.hideTitle;
      this.hideLeftButton = builder.hideLeftButton;
      this.leftTextColor = builder.leftTextColor;
      this.rightTextColor = builder.rightTextColor;
      this.callback = builder.callback;
      this.keepOpenOnClick = builder.keepOpenOnClick;
   }
   
   /**
    * Null or empty strings keep the layout's default text, and a color of 0 keeps the default
    * color, so a fully transparent color value 0x00000000 cannot be set through this path.
    */
   private void updateViews() {
      this.titleView.setVisibility(this.hideTitle ? View.GONE : View.VISIBLE);
      if (!TextUtils.isEmpty(this.title)) {
         this.titleView.setText(this.title);
      }
      
      if (!TextUtils.isEmpty(this.content)) {
         this.contentView.setText(this.content);
      }
      
      if (!TextUtils.isEmpty(this.leftText)) {
         this.leftButton.setText(this.leftText);
      }
      
      if (!TextUtils.isEmpty(this.rightText)) {
         this.rightButton.setText(this.rightText);
      }
      
      // The left button is only ever hidden here, never shown; initContent makes it visible first,
      // so each inflate starts from a visible button.
      if (this.hideLeftButton) {
         this.leftButton.setVisibility(View.GONE);
      }
      
      if (this.leftTextColor != 0) {
         this.leftButton.setTextColor(this.leftTextColor);
      }
      
      if (this.rightTextColor != 0) {
         this.rightButton.setTextColor(this.rightTextColor);
      }
      
   }
   
   @Override
   public void onClick(View view) {
      int id = view.getId();
      // View ids are looked up by name on every click. The dialog is dismissed before the callback
      // runs, so the callback sees an already dismissed dialog unless keepOpenOnClick is true.
      if (id == ResourceUtils.getViewId(this.context, "tv_tips_left")) {
         if (!this.keepOpenOnClick) {
            this.dismiss();
         }
         
         if (this.callback != null) {
            this.callback.onAuthFailure();
         }
      } else if (id == ResourceUtils.getViewId(this.context, "tv_tips_right")) {
         if (!this.keepOpenOnClick) {
            this.dismiss();
         }
         
         if (this.callback != null) {
            this.callback.onAuthSuccess();
         }
      }
      
   }
   
   @Override
   protected void initContent() {
      LayoutInflater inflater = LayoutInflater.from(this.activity);
      // The layout name comes from getLayoutName, so a subclass can supply another layout,
      // provided it keeps the four view names looked up below.
      View view = inflater.inflate(ResourceUtils.getLayoutId(this.activity, this.getLayoutName()), null);
      this.setContentView(view);
      this.titleView = this.findViewById(ResourceUtils.getViewId(this.context, "tv_tips_title"));
      this.contentView = this.findViewById(ResourceUtils.getViewId(this.context, "tv_tips_content"));
      this.leftButton = this.findViewById(ResourceUtils.getViewId(this.context, "tv_tips_left"));
      this.rightButton = this.findViewById(ResourceUtils.getViewId(this.context, "tv_tips_right"));
      this.leftButton.setOnClickListener(this);
      this.rightButton.setOnClickListener(this);
      this.leftButton.setVisibility(View.VISIBLE);
      this.updateViews();
   }
   
   protected String getLayoutName() {
      return "dialog_tip";
   }
   
   /**
    * Only content and callback have setters. Every other field keeps its default: null texts leave
    * the layout text, both flags stay false, and colors of 0 leave the layout colors.
    */
   public static class Builder {
      private String title;
      private String content;
      private String leftText;
      private String rightText;
      private boolean hideTitle = false;
      private boolean hideLeftButton = false;
      private int leftTextColor;
      private int rightTextColor;
      private LoginListener callback;
      private boolean keepOpenOnClick = false;
      
      public Builder setContent(String content) {
         this.content = content;
         return this;
      }
      
      public TipDialog create(Context context) {
         return new TipDialog(context, this);
      }
      
      public Builder setCallback(LoginListener callback) {
         this.callback = callback;
         return this;
      }
      
   }
}
