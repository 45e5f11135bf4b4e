/*
 * Base for dialog content whose layout, view ids and strings are looked up by name through
 * ResourceUtils. A subclass names its layout and fills its views in initViews. inflateLayout
 * inflates the layout into the dialog, calls initViews, and then sets the title view.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivivan.sdk.utils.ResourceUtils;

public abstract class DialogLayoutHelper implements View.OnClickListener {
    protected Dialog dialog;
    protected Activity activity;
    private View contentView;

    public DialogLayoutHelper(Activity activity,Dialog dialog){
        this.dialog =dialog;
        this.activity = activity;
    }
    protected abstract void initViews();

    protected abstract String getLayoutName();

    protected void dismissDialog() {
        dialog.cancel();
    }
    /**
     * Searches the inflated content, so it works only after inflateLayout; before that contentView
     * is null.
     */
    public <T extends View>T findView(String id){
        return  contentView.findViewById(ResourceUtils.getViewId(activity, id));
    }

    public String getString(String id){
        return  ResourceUtils.getString(activity,id);
    }

    public int getViewId(String id){
        return  ResourceUtils.getViewId(activity,id);
    }

    protected String getTitle(){
        return  "";
    }


    public void inflateLayout(){
        contentView =LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity,getLayoutName()),null);
        dialog.setContentView(contentView);
        initViews();
        // getTitle returns a string resource name, not text. The default skips the title, and a
        // layout without tv_title is left unchanged.
        if(!TextUtils.isEmpty(getTitle())){
            TextView titleView= findView("tv_title");
            if(titleView!=null){
                titleView.setText(getString(getTitle()));
            }
        }
    }
}
