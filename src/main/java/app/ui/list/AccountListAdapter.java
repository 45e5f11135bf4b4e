/*
 * List adapter for saved accounts. Each row shows the account's email, and its delete button
 * passes that account to the callback, which decides what to remove.
 */
package app.ui.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivivan.sdk.utils.ResourceUtils;

import java.util.List;

import ExchangeRequest.AccountItem;
import sdk.ResultCallback;

/**
 * 本地账号下拉列表：每行显示邮箱，删除按钮把该账号交给回调
 */
public class AccountListAdapter extends ArrayAdapter<AccountItem> {

    private final Activity activity;
    private final int layoutId;
    private final ResultCallback deleteCallback;

    public AccountListAdapter(Activity activity, int layoutId, List<AccountItem> accounts, ResultCallback deleteCallback) {
        super(activity, layoutId, accounts);
        this.activity = activity;
        this.layoutId = layoutId;
        this.deleteCallback = deleteCallback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the list recycles a row. Otherwise it inflates layoutId without
        // attaching it, because the list adds the row itself.
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(layoutId, parent, false);
        final AccountItem account = getItem(position);
        TextView emailText = view.findViewById(ResourceUtils.getViewId(activity, "yxd_select_email"));
        emailText.setText(account.email);
        // The listener is set again on every bind, so a recycled row deletes its current account
        // and not the one it showed before.
        view.findViewById(ResourceUtils.getViewId(activity, "yxd_select_delete")).setOnClickListener(v -> deleteCallback.onResult(account));
        return view;
    }
}
