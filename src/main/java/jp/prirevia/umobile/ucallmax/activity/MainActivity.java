/*
 * Hosts the app's phone screens. A bar of tab buttons swaps one fragment at a time into the
 * container, and the hosted fragments report back through their listener interfaces to close
 * screens, show or hide the tab bar and keypad button, add favorites or place calls. A call
 * request is parked in data and prefix, then dialed at once or after the CALL_PHONE permission
 * result arrives. currentTab is the shared state read by openTab, the back handling and the keypad
 * button logic. At launch it asks for CALL_PHONE and then READ_PHONE_STATE, one request at a time.
 */
package jp.prirevia.umobile.ucallmax.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;

import jp.prirevia.umobile.ucallmax.BaseApplication;
import jp.prirevia.umobile.ucallmax.Const;
import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.fragment.contact.ContactFragment;
import jp.prirevia.umobile.ucallmax.fragment.dial.DialFragment;
import jp.prirevia.umobile.ucallmax.fragment.favorite.FavoriteFragment;
import jp.prirevia.umobile.ucallmax.fragment.history.HistoryFragment;
import jp.prirevia.umobile.ucallmax.fragment.phone.PhoneFragment;
import jp.prirevia.umobile.ucallmax.fragment.setting.PrefixDetailFragment;
import jp.prirevia.umobile.ucallmax.fragment.setting.PrefixFragment;
import jp.prirevia.umobile.ucallmax.fragment.setting.SettingFragment;
import jp.prirevia.umobile.ucallmax.model.Favorite;
import jp.prirevia.umobile.ucallmax.model.History;
import jp.prirevia.umobile.ucallmax.model.Phone;
import jp.prirevia.umobile.ucallmax.utility.FragmentUtil;
import jp.prirevia.umobile.ucallmax.utility.Logger;

/**
 * One instance serves all eight fragment listener interfaces, so whichever fragment calls back,
 * the request lands on the same overridden handlers below and acts on the same fields.
 */
public class MainActivity extends AppCompatActivity implements
                                FavoriteFragment.OnFragmentInteractionListener,
                                HistoryFragment.OnFragmentInteractionListener,
                                ContactFragment.OnFragmentInteractionListener,
                                PhoneFragment.OnFragmentInteractionListener,
                                DialFragment.OnFragmentInteractionListener,
                                SettingFragment.OnFragmentInteractionListener,
                                PrefixFragment.OnFragmentInteractionListener,
                                PrefixDetailFragment.OnFragmentInteractionListener{

    /**
     * Filled in by ButterKnife.bind in onCreate. The fields are null before that call.
     */
    @BindView(R.id.container) FrameLayout container;
    @BindView(R.id.tab) LinearLayout tab;
    @BindView(R.id.bt_favorite) ImageView btFavorite;
    @BindView(R.id.bt_history) ImageView btHistory;
    @BindView(R.id.bt_contact) ImageView btContact;
    @BindView(R.id.bt_keypad) ImageView btKeypad;

    private Realm realm;
    private SharedPreferences sp;
    /**
     * Holds one of the Const.TAB_* values. openTab treats it as the visible tab and ignores a
     * request for the same value.
     */
    private int currentTab;
    private FragmentManager fragmentManager;
    /**
     * The pending call. requestCall sets data and prefix; call() reads them and clears them in its
     * finally block.
     */
    private Phone data = null;
    private String prefix = null;

    /**
     * Built on the first menu tap by createPopupWindow and reused after that.
     */
    private PopupWindow popupWindow = null;

    //----------------------------------------------------------------
    // ライフサイクルメソッド
    //----------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // ButterKnife
        ButterKnife.bind(this);
        // user information database
        realm = BaseApplication.getAppDatabase();
        // user setting
        sp = BaseApplication.getAppPreferences();
        // tab (1: favorite, 2: history, 3: contact, 4: dial, 5: setting)
        currentTab = sp.getInt(Const.TAB_SELECTED, Const.TAB_DEFAULT);
        // The favorite screen is shown whatever tab value was read from preferences. currentTab
        // still holds that stored value, and openTab compares against it.
        btFavorite.setSelected(true);
        // Fragment
        fragmentManager = getSupportFragmentManager();
        FavoriteFragment fragmentHome = FavoriteFragment.newInstance();
        // No fragments means a fresh start, so the home fragment is added. After the activity is
        // recreated, the manager already holds restored fragments, so they are replaced rather
        // than stacked.
        if (fragmentManager.getFragments().size() == 0) {
            FragmentUtil.addFragment(fragmentManager, fragmentHome, R.id.container, FavoriteFragment.TAG);
        } else {
            FragmentUtil.replaceFragment(fragmentManager, fragmentHome, R.id.container, FavoriteFragment.TAG);
        }
        // check permission
        checkPermissionsAtLaunch();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v("MainActivity:onResume");
        // Runs on every resume. A phone number on the clipboard switches to the dial tab.
        checkClipboardPhoneNumber();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v("MainActivity:onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        int fcount = fragmentManager.getBackStackEntryCount();
        Logger.v("onBackPressed:" + fcount);
        // Pops only while more than one entry remains. With one or none the activity finishes
        // instead. A pop back to the tab's own screen brings back its tab bar and keypad button.
        if (fcount > 1) {
            fragmentManager.popBackStack();
            if (fcount == 2) {
                tab.setVisibility(View.VISIBLE);
                updateKeypadButtonState(currentTab);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Routes each permission result by the request code it was asked with. An empty
        // grantResults array, which comes from an interrupted request, counts as a denial in every
        // branch.
        switch (requestCode) {
            // Launch-time results: a grant re-runs checkPermissionsAtLaunch so the next missing
            // permission is asked for. A denial only logs, which ends the chain.
            case Const.CHECK_PERMISSION_AT_LAUNCH_CALL_PHONE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissionsAtLaunch();
                } else {
                    Logger.v("onRequestPermissionsResult: CHECK_PERMISSION_AT_LAUNCH_CALL_PHONE -> PERMISSION_DENIED");
                }
                break;
            case Const.CHECK_PERMISSION_AT_LAUNCH_READ_PHONE_STATE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissionsAtLaunch();
                } else {
                    Logger.v("onRequestPermissionsResult: CHECK_PERMISSION_AT_LAUNCH_READ_PHONE_STATE -> PERMISSION_DENIED");
                }
                break;
            // The CALL_PHONE request made by requestCall. A grant dials the number parked in data
            // and prefix.
            case Const.CHECK_PERMISSION_CALL_PHONE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    call();
                } else {
                    showCallPermissionDeniedDialog();
                }
                break;
            // Contact-read results are handed to the fragment that asked, found by its tag. If
            // that fragment is no longer attached, the result is dropped.
            case Const.CHECK_PERMISSION_READ_CONTACTS_FROM_CONTACT:
                ContactFragment contactFragment = (ContactFragment) fragmentManager.findFragmentByTag(ContactFragment.TAG);
                if (contactFragment == null) return;
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    contactFragment.onRequestPermissionsResult(Const.CHECK_PERMISSION_READ_CONTACTS_FROM_CONTACT, true);
                } else {
                    contactFragment.onRequestPermissionsResult(Const.CHECK_PERMISSION_READ_CONTACTS_FROM_CONTACT, false);
                }
                break;
            case Const.CHECK_PERMISSION_READ_CONTACTS_FROM_PROFILE:
                PhoneFragment phoneFragment = (PhoneFragment) fragmentManager.findFragmentByTag(PhoneFragment.TAG);
                if (phoneFragment == null) return;
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    phoneFragment.onRequestPermissionsResult(Const.CHECK_PERMISSION_READ_CONTACTS_FROM_PROFILE, true);
                } else {
                    phoneFragment.onRequestPermissionsResult(Const.CHECK_PERMISSION_READ_CONTACTS_FROM_PROFILE, false);
                }
                break;
            case Const.CHECK_PERMISSION_READ_CONTACTS_FROM_DIAL:
                DialFragment dialFragment = (DialFragment) fragmentManager.findFragmentByTag(DialFragment.TAG);
                if (dialFragment == null) return;
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialFragment.onRequestPermissionsResult(requestCode, true);
                } else {
                    dialFragment.onRequestPermissionsResult(requestCode, false);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.v("onActivityResult:" + requestCode + "->" + resultCode);
        // Only a contact insert that returned RESULT_OK refreshes the contact list. Other request
        // codes are ignored.
        if (requestCode == Const.REQUEST_CODE_CONTACT_INSERT) {
            if (resultCode == RESULT_OK) {
                ContactFragment f = (ContactFragment) fragmentManager.findFragmentByTag(ContactFragment.TAG);
                if (f != null) f.reloadData();
            }
        }
    }

    //----------------------------------------------------------------
    // タブのタップ処理
    //----------------------------------------------------------------
    private void resetTab() {
        // Only the three bar buttons have a selected state. The keypad button's visibility is
        // handled by updateKeypadButtonState.
        btFavorite.setSelected(false);
        btHistory.setSelected(false);
        btContact.setSelected(false);
    }

    private void openTab(int tabId) {
        // Returning early keeps a tap on the active tab from rebuilding its fragment.
        if (currentTab == tabId) return;
        resetTab();
        currentTab = tabId;
        switch (currentTab) {
            case Const.TAB_FAVORITE:
                {
                    btFavorite.setSelected(true);
                    FavoriteFragment fragment = FavoriteFragment.newInstance();
                    FragmentUtil.replaceFragment(fragmentManager, fragment, R.id.container, FavoriteFragment.TAG);
                    break;
                }
            case Const.TAB_HISTORY:
                {
                    btHistory.setSelected(true);
                    HistoryFragment fragment = HistoryFragment.newInstance();
                    FragmentUtil.replaceFragment(fragmentManager, fragment, R.id.container, HistoryFragment.TAG);
                    break;
                }
            case Const.TAB_CONTACT:
                {
                    btContact.setSelected(true);
                    ContactFragment fragment = ContactFragment.newInstance();
                    FragmentUtil.replaceFragment(fragmentManager, fragment, R.id.container, ContactFragment.TAG);
                    break;
                }
            // The dial and setting screens have no bar button to highlight, so after resetTab no
            // button is selected.
            case Const.TAB_DIAL:
                {
                    DialFragment fragment = DialFragment.newInstance();
                    FragmentUtil.replaceFragment(fragmentManager, fragment, R.id.container, DialFragment.TAG);
                    break;
                }
            case Const.TAB_SETTING:
                {
                    SettingFragment fragment = SettingFragment.newInstance();
                    FragmentUtil.replaceFragment(fragmentManager, fragment, R.id.container, SettingFragment.TAG);
                    break;
                }
        }
        // Called on every actual tab change, so the keypad button matches the new tab.
        updateKeypadButtonState(currentTab);
    }

    /**
     * The keypad button is hidden on the dial and setting screens. INVISIBLE keeps its layout
     * space so the bar does not shift, whereas EVENT_HIDE_KEYPAD_ICON uses GONE.
     */
    private void updateKeypadButtonState(int tabId) {
        switch (tabId) {
            case Const.TAB_FAVORITE:
                btKeypad.setVisibility(View.VISIBLE);
                break;
            case Const.TAB_HISTORY:
                btKeypad.setVisibility(View.VISIBLE);
                break;
            case Const.TAB_CONTACT:
                btKeypad.setVisibility(View.VISIBLE);
                break;
            case Const.TAB_DIAL:
                btKeypad.setVisibility(View.INVISIBLE);
                break;
            case Const.TAB_SETTING:
                btKeypad.setVisibility(View.INVISIBLE);
                break;
        }
    }
    //----------------------------------------------------------------
    // 発信
    //----------------------------------------------------------------
    private void call() {
        // Nothing is parked, for example after the denial dialog has dropped data.
        if (data == null) return;
        /*
         * プレフィックスを付与可能かチェックする
         */
        String dial_prefix = "";
        String dial_number;
        // A prefix is added only when checkAddPrefixOk accepts the number. Otherwise dial_prefix
        // stays empty, and History records that empty prefix.
        boolean addPrefixOk = Const.checkAddPrefixOk(data.getNumber());
        if (addPrefixOk) {
            /*
             * プレフィックスを付与して発信
             */
            dial_prefix = Const.decidePrefix(data.getNumber(), prefix);
            dial_number = dial_prefix + Const.removeUnnecessaryNumber(data.getNumber());
        } else {
            /*
             * プレフィックスを付与しない
             */
            dial_number = Const.removeUnnecessaryNumber(data.getNumber());
        }
        /*
         * 電話をかける
         */
        try {
            // 発信時の処理を一度だけ無視するためのフラグを立てる
            SharedPreferences.Editor editor = sp.edit();
            // commit writes synchronously, so the flag is stored before the call intent is
            // started.
            editor.putBoolean(Const.kPreferences_IgnoreOutCallingOnce, true);
            editor.commit();
            // 発信
            Uri uri = Uri.fromParts("tel", dial_number, null);
            // ACTION_CALL dials directly and needs CALL_PHONE. Without that permission it throws
            // the SecurityException caught below, which skips History.add.
            startActivity(new Intent(Intent.ACTION_CALL, uri));
            // ヒストリーに登録
            History.add(data, dial_prefix);
        } catch(SecurityException e) {
            showCallPermissionDeniedDialog();
        } finally {
            // Clearing in finally covers success and failure alike, so a later permission grant
            // cannot redial the same number.
            data = null;
            prefix = null;
        }
    }

    private void showCallPermissionDeniedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.permission))
                .setMessage(getString(R.string.permission_call_denied))
                .setPositiveButton(getString(R.string.dialog_button_ok), null)
                .show();
        // Dropping data makes any later call() return at its null check.
        data = null;
    }
    //----------------------------------------------------------------
    // 全画面を閉じる
    //----------------------------------------------------------------
    private void closeAll() {
        // For example, with 4 back-stack entries the loop runs for i = 4, 3 and 2, so
        // onBackPressed is called three times. With 1 or 0 entries the loop does not run, and the
        // activity is not finished from here.
        for (int i = fragmentManager.getBackStackEntryCount(); i > 1; i--) {
            onBackPressed();
        }
        // Brings back the tab bar even if no pop happened.
        tab.setVisibility(View.VISIBLE);
    }

    //----------------------------------------------------------------
    // プルダウンメニュー
    //----------------------------------------------------------------
    private void createPopupWindow() {
        // Built only once. Later calls keep the existing window and its listeners.
        if (popupWindow != null) return;
        popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_menu, null);
        view.findViewById(R.id.menu_setting).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openTab(Const.TAB_SETTING);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.menu_help).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the help page in a browser through Const.openBrowser.
                Const.openBrowser("http://help.example/max/", MainActivity.this);
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // The transparent background, together with the outside-touchable and focusable settings,
        // lets a tap outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    //----------------------------------------------------------------
    // Fragmentのリロード
    //----------------------------------------------------------------
    private void requestReloadData() {
        // Only the favorite tab has a reload here. On any other tab nothing is refreshed.
        switch (currentTab) {
            case Const.TAB_FAVORITE:
                FavoriteFragment favorite = (FavoriteFragment) fragmentManager.findFragmentByTag(FavoriteFragment.TAG);
                if (favorite != null) favorite.reloadData();
                break;
        }
    }

    private void checkClipboardPhoneNumber() {
        if (Const.clipboardHasPhoneNumber(this)) {
            openTab(Const.TAB_DIAL);
        }
    }

    //----------------------------------------------------------------
    // タップ
    //----------------------------------------------------------------
    @OnClick(R.id.bt_favorite)
    void onClickFavorite() {
        openTab(Const.TAB_FAVORITE);
    }

    @OnClick(R.id.bt_history)
    void onClickHistory() {
        openTab(Const.TAB_HISTORY);
    }

    @OnClick(R.id.bt_contact)
    void onClickContact() {
        openTab(Const.TAB_CONTACT);
    }

    @OnClick(R.id.bt_keypad)
    void onClickKeypad() {
        openTab(Const.TAB_DIAL);
    }

    //----------------------------------------------------------------
    // OnFragmentInteractionListener
    //----------------------------------------------------------------
    @Override
    public void onFragmentInteraction(int action) {
        // Handles the generic events fragments send: closing screens, reloading, and toggling the
        // tab bar and keypad button.
        switch (action) {
            case Const.EVENT_CLOSE:
                // Closing a sub-screen pops one entry. The keypad button is then reset for
                // currentTab, since a sub-screen may have hidden it.
                onBackPressed();
                updateKeypadButtonState(currentTab);
                break;
            case Const.EVENT_CLOSE_ALL:
                closeAll();
                updateKeypadButtonState(currentTab);
                break;
            // Pops first and then reloads, so the reload reaches the favorite fragment that is
            // visible again.
            case Const.EVENT_CLOSE_AND_RELOAD:
                onBackPressed();
                updateKeypadButtonState(currentTab);
                requestReloadData();
                break;
            case Const.EVENT_SHOW_TAB:
                tab.setVisibility(View.VISIBLE);
                break;
            case Const.EVENT_HIDE_TAB:
                tab.setVisibility(View.GONE);
                break;
            case Const.EVENT_SHOW_KEYPAD_ICON:
                btKeypad.setVisibility(View.VISIBLE);
                break;
            case Const.EVENT_HIDE_KEYPAD_ICON:
                btKeypad.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void requestCall(Phone data, String prefix) {
        // The request is kept in fields because, when permission is missing, call() runs later
        // from onRequestPermissionsResult.
        this.data = data;
        this.prefix = prefix;
        if (checkCallPermission()) {
            call();
        } else {
            requestCallPhonePermission(Const.CHECK_PERMISSION_CALL_PHONE);
        }
    }

    @Override
    public void addFavorite(Phone p) {
        Favorite.add(p);
        FavoriteFragment favorite = (FavoriteFragment) fragmentManager.findFragmentByTag(FavoriteFragment.TAG);
        if (favorite != null) favorite.reloadData();
        // Stacked screens are closed before switching tabs. openTab does nothing when favorite is
        // already current, which is why the fragment is reloaded directly above.
        closeAll();
        updateKeypadButtonState(currentTab);
        openTab(Const.TAB_FAVORITE);
    }

    @Override
    public void onClickMenu(View view) {
        createPopupWindow();
        // The offsets move the popup from below the anchor to its top-right corner. For a 48×48
        // anchor it shifts 48 right and 48 up, so the popup's top edge lines up with the anchor's
        // top.
        popupWindow.showAsDropDown(view, view.getWidth(), -view.getHeight());
    }

    //----------------------------------------------------------------
    // 権限
    //----------------------------------------------------------------
    private boolean checkCallPermission() {
        return checkPermission(android.Manifest.permission.CALL_PHONE);
    }

    private void requestCallPhonePermission(final int requestCode) {
        requestPermission(android.Manifest.permission.CALL_PHONE, requestCode);
    }

    private void checkPermissionsAtLaunch() {
        // Asks for only one permission per pass and returns right away. The result callback calls
        // back in to ask for the next one.
        if (!checkPermission(android.Manifest.permission.CALL_PHONE)) {
            requestPermission(android.Manifest.permission.CALL_PHONE, Const.CHECK_PERMISSION_AT_LAUNCH_CALL_PHONE); return;
        }
        if (!checkPermission(android.Manifest.permission.READ_PHONE_STATE)) {
            requestPermission(android.Manifest.permission.READ_PHONE_STATE, Const.CHECK_PERMISSION_AT_LAUNCH_READ_PHONE_STATE); return;
        }
    }

    /*
     * 汎用権限チェック・リクエスト
     */
    private boolean checkPermission(String name) {
        // Goes through ActivityCompat, so the result is the same on platform versions with and
        // without runtime permissions.
        return ActivityCompat.checkSelfPermission(this, name) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(final String name, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, name)) {
            ActivityCompat.requestPermissions(this, new String[]{ name }, requestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{ name }, requestCode);
        }
    }
}
