/*
 * Add-or-edit form for one Prefix, with a name field, a number field, a check for using it as the
 * current prefix, and delete, cancel and done buttons. newInstance hands over the Prefix (null for
 * a new one) and a reload listener in fields; onCreateView binds the views and installs filters
 * and watchers, and onViewStateRestored then fills the form. Text watchers keep Done enabled only
 * while both fields hold text. Done writes the Prefix to Realm and, when the check is set, stores
 * the current-prefix id and number in shared preferences, then tells the host to close and the
 * list to reload; delete asks for confirmation first. The host must implement
 * OnFragmentInteractionListener or onAttach throws.
 */
package jp.prirevia.umobile.ucallmax.fragment.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;

import jp.prirevia.umobile.ucallmax.BaseApplication;
import jp.prirevia.umobile.ucallmax.Const;
import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.model.Prefix;
import jp.prirevia.umobile.ucallmax.utility.ViewUtil;

/**
 * 設定/基本設定/プレフィックス/追加/編集.
 */
public class PrefixDetailFragment extends Fragment {

    /**
     * One instance shared by every newInstance call, so a second call rewrites the prefix and
     * listener of the same fragment.
     */
    private static PrefixDetailFragment fragment;

    public static final String TAG = "PrefixDetailFragment";
    /**
     * プレフィックスをセット.
     */
    private Prefix mPrefix = null;

    /**
     * 親アクティビティからのリバースコール用リスナー.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * プレフィックスリスト再読込リクエスト用リスナー.
     */
    private PrefixListOnReloadRequestListener mReloadRequestListener;

    /** 名前テキスト */
    @BindView(R.id.et_name) EditText etName;
    /** 番号テキスト */
    @BindView(R.id.et_prefix) EditText etPrefix;
    /** 削除ボタン */
    @BindView(R.id.fl_delete) FrameLayout flDelete;
    /** 選択ボタン */
    @BindView(R.id.iv_checkmark) ImageView ivCheckMark;
    /** 完了ボタン */
    @BindView(R.id.nav_done) FrameLayout btDone;

    /**
     * Set in onCreateView; setPrefixData and the save and check methods read it afterward.
     */
    private SharedPreferences sp;

    /**
     * Check state, changed only through selectUsePrefix and read when saving.
     */
    private boolean mSelectUsePrefix = false;

    /**
     * コンストラクタ.
     */
    public PrefixDetailFragment() {
    }

    /**
     * インスタンスを作成する.
     * @param prefix 引数
     * @param listener リバースコール用リスナー
     * @return フラグメント
     */
    public static PrefixDetailFragment newInstance(Prefix prefix, PrefixListOnReloadRequestListener listener) {
        if (fragment == null) {
            fragment = new PrefixDetailFragment();
        }
        Bundle args = new Bundle();
        // Reuses the existing Bundle rather than calling setArguments again, which Android rejects
        // once the fragment's state is saved; the arguments end up empty either way.
        if (fragment.getArguments() == null) {
            fragment.setArguments(args);
        } else {
            fragment.getArguments().clear();
            fragment.getArguments().putAll(args);
        }
        // The prefix and listener travel in fields, not in the bundle.
        fragment.mPrefix = prefix;
        fragment.mReloadRequestListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_prefix_detail, container, false);
        // Binding must come before the setup calls, which use etName and etPrefix.
        ButterKnife.bind(this, view);

        sp = BaseApplication.getAppPreferences();

        // Filters and watchers are in place before setPrefixData writes text, so that text passes
        // the filters and updates the Done state.
        setupNameEditText();
        setupPrefixEditText();

        return view;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Fills the fields from mPrefix once per view, after any saved view state, so edits in
        // progress survive a pause and resume.
        setPrefixData(mPrefix);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the interface fails at once with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // The reload listener is dropped too, so only a later newInstance call supplies one again.
        mReloadRequestListener = null;

        ViewUtil.hideKeyboard(getActivity());
    }

    private void setupNameEditText() {
        TextWatcher watch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While an input method is still composing text (spans flagged SPAN_COMPOSING),
                // Done is left as it is and is updated once the text is committed.
                boolean isWriting = false;
                Object[] spans = s.getSpans(0, s.length(), Object.class);
                if (spans != null) {
                    for (Object span : spans) {
                        if ((s.getSpanFlags(span) & Spannable.SPAN_COMPOSING) == Spannable.SPAN_COMPOSING) {
                            isWriting = true;
                        }
                    }
                }
                if (!isWriting) {
                    updateDoneButtonState();
                }
            }
        };
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Line breaks are dropped, whether typed alone or inside pasted text.
                if (source.toString().matches("(?s).*[\r\n].*")) {
                    // Example: pasting A, a line break and B inserts AB; the (?s) flag lets the
                    // dots match across the break.
                    return source.toString().replaceAll("[\r\n]", "");
                } else {
                    return source;
                }
            }
        };
        // setFilters replaces the view's whole filter array with this one filter.
        this.etName.setFilters(new InputFilter[]{filter});
        this.etName.addTextChangedListener(watch);
    }
    private void setupPrefixEditText() {
        TextWatcher watch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isWriting = false;
                Object[] spans = s.getSpans(0, s.length(), Object.class);
                if (spans != null) {
                    for (Object span : spans) {
                        if ((s.getSpanFlags(span) & Spannable.SPAN_COMPOSING) == Spannable.SPAN_COMPOSING) {
                            isWriting = true;
                        }
                    }
                }
                if (!isWriting) {
                    updateDoneButtonState();
                }
            }
        };
        // Each inserted chunk is kept or dropped whole: typing 5 passes, while pasting 03-1 is
        // dropped entirely because of the hyphen. The auto-setting label is let through so
        // setPrefixData can display it.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Matches only a chunk that is exactly one CR or LF.
                if (source.toString().matches("\r|\n")) {
                    return "";
                } else if (source.toString().matches("^[0-9\\*\\+,#;]+$")) {
                    return source;
                } else if (source.toString().equals(getContext().getString(R.string.prefix_auto_setting))) {
                    return source;
                } else {
                    // A deletion arrives as an empty source, which lands here; returning the empty
                    // string still lets the deletion happen.
                    return "";
                }
            }
        };
        this.etPrefix.setFilters(new InputFilter[]{filter});
        this.etPrefix.addTextChangedListener(watch);
    }

    private void setPrefixData(Prefix prefix) {
        // A null prefix means a new entry: empty editable fields, no delete button and the check
        // cleared.
        if (prefix == null) {
            this.etName.setText("");
            this.etName.setEnabled(true);
            this.etPrefix.setText("");
            this.etPrefix.setEnabled(true);

            this.flDelete.setVisibility(View.INVISIBLE);

            selectUsePrefix(false);
        } else {
            this.etName.setText(prefix.getPrefixName());
            // The default prefix shows the auto-setting label, locks both fields and hides delete.
            if (prefix.isDefaultPrefix()) {
                this.etPrefix.setText(getString(R.string.prefix_auto_setting));
                this.etName.setEnabled(false);
                this.etPrefix.setEnabled(false);
                this.flDelete.setVisibility(View.INVISIBLE);
            } else {
                this.etPrefix.setText(prefix.getPrefixNumber());
                this.etName.setEnabled(true);
                this.etPrefix.setEnabled(true);
                this.flDelete.setVisibility(View.VISIBLE);
            }
            // When called from onViewStateRestored, mPrefix is the object passed in. The check
            // starts set when its id is the stored current one, and the default id stands in when
            // nothing is stored.
            if (mPrefix.getPrefixId() == sp.getInt(Const.kPreferences_NowSettingPrefixId, Const.kDefaultPrefixId)) {
                selectUsePrefix(true);
            } else {
                selectUsePrefix(false);
            }
        }
    }

    /**
     * 完了ボタンの状態を更新する.
     */
    private void updateDoneButtonState() {
        String name = this.etName.getText().toString();
        // For the default prefix this is the constant number, so only the name decides whether
        // Done is enabled.
        String number = getInputPrefixNumber();
        boolean isValid = true;
        if (name == null || "".equals(name)) {
            isValid = false;
        }
        if (number == null || "".equals(number)) {
            isValid = false;
        }
        // Example: name Work with an empty number disables Done; with both fields non-empty it is
        // enabled.
        if (isValid == true) {
            this.btDone.setEnabled(true);
        } else {
            this.btDone.setEnabled(false);
        }
    }

    /**
     * プレフィックスを保存する.
     */
    private void registerPrefix() {
        String name = this.etName.getText().toString();
        String number = getInputPrefixNumber();

        // Runs before anything is written: an empty number, or any character outside digits, * + ,
        // # and ;, shows the alert and saves nothing.
        if (correctCharacterInNumber(number) == false) {
            showAlertWrongPrefixNumberError();
            return;
        }

        // A new entry gets its Prefix object here, on the first save.
        if (mPrefix == null) {
            mPrefix = new Prefix(name, number);
        }
        // The default prefix is not written to Realm here; only its selection can be saved below.
        if (mPrefix.isNotDefaultPrefix()) {
            Realm database = BaseApplication.getAppDatabase();
            try {
                // The setters run inside the transaction, which Realm requires when mPrefix is a
                // managed object.
                database.beginTransaction();
                mPrefix.setPrefixName(name);
                mPrefix.setPrefixNumber(number);
                mPrefix.setEmptyFlg(0);
                // Inserts a new row or overwrites the one that shares the primary key.
                database.copyToRealmOrUpdate(mPrefix);
                database.commitTransaction();
            } catch (Exception e) {
                // A failed write is rolled back, leaving the stored prefix unchanged.
                database.cancelTransaction();
            }
        }
        SharedPreferences.Editor editor = sp.edit();
        // Only a set check writes preferences; clearing it leaves the stored current prefix as it
        // was. commit() writes synchronously, before the list reloads.
        if (mSelectUsePrefix) {
            editor.putInt(Const.kPreferences_NowSettingPrefixId, mPrefix.getPrefixId());
            editor.putString(Const.kPreferences_NowSettingPrefixNumber, number);
            editor.commit();
        }
    }

    /**
     * プレフィックスを削除する.
     */
    private void deletePrefix() {
        Prefix.delete(mPrefix);
    }

    /**
     * デフォルトで使うチェックボタンを切替る.
     */
    private void changeSelectUsePrefix() {
        int nowSettingPrefixId = sp.getInt(Const.kPreferences_NowSettingPrefixId, Const.kDefaultPrefixId);
        // The prefix already stored as current cannot be unchecked, so a tap on its check does
        // nothing; a new entry (mPrefix null) always toggles.
        if (mPrefix != null && mPrefix.getPrefixId() == nowSettingPrefixId) {
            // 使用中のプレフィックスは切り替えない
        } else if (mSelectUsePrefix) {
            selectUsePrefix(false);
        } else {
            selectUsePrefix(true);
        }
    }

    /**
     * デフォルトで使うチェックボタンを選択するかどうか設定する.
     * @param isSelect true: 選択する
     */
    private void selectUsePrefix(boolean isSelect) {
        if (isSelect) {
            this.ivCheckMark.setVisibility(View.VISIBLE);
            mSelectUsePrefix = true;
        } else {
            this.ivCheckMark.setVisibility(View.INVISIBLE);
            mSelectUsePrefix = false;
        }
    }

    private String getInputPrefixNumber() {
        // The field shows the auto-setting label for the default prefix, so its number comes from
        // the constant instead.
        if (mPrefix != null && mPrefix.isDefaultPrefix()) {
            return Const.kDefaultPrefixNumber();
        }
        return this.etPrefix.getText().toString();
    }

    private boolean correctCharacterInNumber(String number) {
        // Example: 12*3# passes, while 12-3 and the empty string fail, since + requires one or
        // more allowed characters.
        return number.matches("^[0-9\\*\\+,#;]+$");

    }

    /**
     * プレフィックスを消すアラート.
     */
    private void showAlertDeletePrefix() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Back presses and outside taps don't close the dialog; the user must pick yes or no.
        builder.setCancelable(false);
        builder.setMessage(getContext().getString(R.string.prefix_detail_alert_delete_prefix));
        builder.setPositiveButton(getContext().getString(R.string.dialog_button_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Order on yes: delete, close the form through the host, then ask the list
                        // to reload.
                        dialog.dismiss();
                        deletePrefix();
                        if (mListener != null) {
                            mListener.onFragmentInteraction(Const.EVENT_CLOSE);
                        }
                        if (mReloadRequestListener != null) {
                            mReloadRequestListener.onReloadRequestPrefixList();
                        }
                    }
                }
        );
        builder.setNegativeButton(getContext().getString(R.string.dialog_button_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }
        );
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * 番号入力に間違いがあるときのアラート.
     */
    private void showAlertWrongPrefixNumberError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setMessage(getContext().getString(R.string.prefix_detail_alert_prefix_number_wrong_character_error));
        builder.setPositiveButton(getContext().getString(R.string.dialog_button_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }
        );
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * ナビゲーションキャンセルボタンを押したときのイベント.
     */
    @OnClick(R.id.nav_cancel)
    void onClickNavigationCancel() {
        if (mListener != null) {
            mListener.onFragmentInteraction(Const.EVENT_CLOSE);
        }
    }

    /**
     * ナビゲーション完了ボタンを押したときのイベント.
     */
    @OnClick(R.id.nav_done)
    void onClickNavigationDone() {
        // Saves first, then closes through the host and asks the list to reload, so the reloaded
        // list sees the write.
        registerPrefix();
        if (mListener != null) {
            mListener.onFragmentInteraction(Const.EVENT_CLOSE);
        }

        if (mReloadRequestListener != null) {
            mReloadRequestListener.onReloadRequestPrefixList();
        }
    }

    /**
     * 選択ボタンを押したときのイベント.
     */
    @OnClick(R.id.bt_use_as_default)
    void onClickUseAsDefault() {
        changeSelectUsePrefix();
    }

    /**
     * 削除ボタンを押したときのイベント.
     */
    @OnClick(R.id.fl_delete)
    void onClickDelete() {
        showAlertDeletePrefix();
    }

    /**
     * 親アクティビティに対するリバースコールのインターフェイス.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Each call in this fragment passes Const.EVENT_CLOSE.
         */
        void onFragmentInteraction(int resultCode);
    }
    /**
     * 番号リストを更新するようリクエストする.
     */
    public interface PrefixListOnReloadRequestListener {
        void onReloadRequestPrefixList();
    }
}
