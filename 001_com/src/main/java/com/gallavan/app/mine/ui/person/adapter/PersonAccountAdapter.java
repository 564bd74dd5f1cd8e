/*
 * Shows a vertical list of bound accounts in a vLayout section, with one row for each phone or
 * email entry passed to setPersonAccount. getItemViewType picks the row kind from the runtime
 * class of each entry, and onCreateViewHolder inflates the same item layout for both kinds. Each
 * holder subclass fills in the value text on top of the title, divider and click handling shared
 * in AccountViewHolder. Binding a phone row records its entry, and creating a phone holder records
 * its root view; getPhoneAccount and getPhoneLayout return these. Row taps go to the CallBack, if
 * one is set, together with the bound entry.
 */
package com.gallavan.app.mine.ui.person.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.R;

import java.util.ArrayList;
import java.util.List;

public class PersonAccountAdapter extends DelegateAdapter.Adapter {
    /**
     * Backing rows, each expected to be a PhoneAccount or EmailAccount; setPersonAccount replaces
     * the whole list.
     */
    public List<Object> datasources = new ArrayList<>();
    private View phoneLayout;
    private final int TYPE_PHONE = 1;
    private final int TYPE_EMAIL = 2;
    private CallBack callBack;
    /**
     * Entry of the most recently bound phone row; null until a phone row has been bound.
     */
    private PersonAccountAdapter.PhoneAccount mPhoneAccount;

    @Override
    public int getItemViewType(int position) {
        // Entries of any other class fall through to the superclass default type, which matches
        // neither case in onCreateViewHolder.
        Object object = datasources.get(position);
        if (object instanceof PhoneAccount) {
            return TYPE_PHONE;
        } else if (object instanceof EmailAccount) {
            return TYPE_EMAIL;
        }
        return super.getItemViewType(position);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_PHONE:
                return new PersonAccountAdapter.PhoneAccountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gwd_person_item_normal_layout, parent, false));
            case TYPE_EMAIL:
                return new PersonAccountAdapter.EmailAccountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gwd_person_item_normal_layout, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A phone holder is an AccountViewHolder subclass, so this cast still reaches
        // PhoneAccountViewHolder.bindView through dynamic dispatch.
        if (holder instanceof PersonAccountAdapter.PhoneAccountViewHolder) {
            ((AccountViewHolder) holder).bindView(position);
        } else if (holder instanceof PersonAccountAdapter.EmailAccountViewHolder) {
            ((EmailAccountViewHolder) holder).bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        return datasources.size();
    }

    public void setPersonAccount(List<Object> accounts) {
        // Clears and then copies, so later structural changes to the caller's list do not alter
        // the rows; the whole list is redrawn because no diff is computed.
        datasources.clear();
        datasources.addAll(accounts);
        notifyDataSetChanged();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    // 绑定账户
    private class AccountViewHolder extends RecyclerView.ViewHolder {

        private View root;
        private View topDivider;
        private View bottomDivider;
        protected TextView tvTitle;
        protected TextView tvValue;

        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            this.topDivider = itemView.findViewById(R.id.top_divider);
            this.tvTitle = itemView.findViewById(R.id.title);
            this.tvValue = itemView.findViewById(R.id.content);
        }

        public void bindView(int position) {
            // Only the first row shows its top divider, which gives the stack of rows a single
            // line above it.
            this.topDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            Object object = datasources.get(position);
            if (object instanceof Account) {
                Account account = (Account) object;
                if (object instanceof PhoneAccount) {
                    // Side effect of binding: the phone entry is remembered for getPhoneAccount.
                    mPhoneAccount = (PhoneAccount) object;
                }
                this.tvTitle.setText(account.key);
                // The listener is rebuilt on every bind, so a recycled row reports the entry it
                // now shows rather than the entry from its earlier position.
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callBack != null) {
                            callBack.onBindAccount(object);
                        }
                    }
                });
            }
        }
    }

    private class PhoneAccountViewHolder extends AccountViewHolder {

        public PhoneAccountViewHolder(@NonNull View itemView) {
            super(itemView);
            // Every new phone holder overwrites this shared field, so getPhoneLayout returns the
            // root of the most recently created one, or null if none has been created.
            phoneLayout = itemView.findViewById(R.id.root);
        }

        @Override
        public void bindView(int position) {
            super.bindView(position);
            Object object = datasources.get(position);
            if (object instanceof PhoneAccount) {
                PhoneAccount account = (PhoneAccount) object;
                // A null value shows a prompt text instead of a number.
                if (account.value == null) {
                    this.tvValue.setText("请绑定手机号");
                } else {
                    // Masks the middle four digits of an eleven-digit run, so "12345678901"
                    // becomes "123****8901"; a value with no run of eleven digits is shown
                    // unchanged.
                    tvValue.setText(account.value.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                }
            }
        }

    }

    private class EmailAccountViewHolder extends AccountViewHolder {

        public EmailAccountViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(int position) {
            super.bindView(position);
            Object object = datasources.get(position);
            if (object instanceof EmailAccount) {
                EmailAccount account = (EmailAccount) object;
                // A null value shows a prompt text in place of an address.
                if (account.value == null) {
                    this.tvValue.setText("请绑定邮箱");
                } else {
                    this.tvValue.setText(account.value);
                }
            }
        }
    }

    /**
     * A key/value pair where key becomes the row title and value the row content; the subclasses
     * only mark which row kind an entry is.
     */
    private static class Account {
        protected String key;
        protected String value;

        public Account(String key, String value) {
            super();
            this.key = key;
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static class EmailAccount extends Account {
        public EmailAccount(String key, String value) {
            super(key, value);
        }
    }

    public static class PhoneAccount extends Account {
        public PhoneAccount(String key, String value) {
            super(key, value);
        }
    }

    public View getPhoneLayout() {
        return phoneLayout;
    }

    public PersonAccountAdapter.PhoneAccount getPhoneAccount() {
        return mPhoneAccount;
    }

    /**
     * The method has an empty default, so an implementation may ignore row taps.
     */
    public interface CallBack {
        default void onBindAccount(Object object) {
        }
    }
}
