/*
 * Lists the device's contacts in a fast-scroll list, with prefix search, a letter index bar and a
 * favorite mode that changes the toolbar buttons. onStart checks the READ_CONTACTS permission and
 * either loads at once or requests it, and the answer returns through the public
 * onRequestPermissionsResult. Every load, reload, search and clear goes through findByKeyword. It
 * fills dataList and indexMap, which are the same objects held by the adapter and the recycler
 * view, and then tells both to refresh. Item taps open PhoneFragment, and toolbar events go to the
 * host activity through OnFragmentInteractionListener.
 */
package jp.prirevia.umobile.ucallmax.fragment.contact;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import jp.prirevia.umobile.ucallmax.BaseApplication;
import jp.prirevia.umobile.ucallmax.Const;
import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.fragment.history.AdapterDataEmptyObserver;
import jp.prirevia.umobile.ucallmax.fragment.phone.PhoneFragment;
import jp.prirevia.umobile.ucallmax.model.Contact;
import jp.prirevia.umobile.ucallmax.utility.FragmentUtil;
import jp.prirevia.umobile.ucallmax.utility.Logger;
import jp.prirevia.umobile.ucallmax.utility.StringUtil;
import jp.prirevia.umobile.ucallmax.utility.ViewUtil;
import jp.prirevia.umobile.ucallmax.view.FastScrollRecyclerView;
import jp.prirevia.umobile.ucallmax.view.FastScrollRecyclerViewItemDecoration;

public class ContactFragment extends Fragment {
    public static final String TAG = "ContactFragment";
    /**
     * Bundle key for the favorite-mode flag; it is read in onCreate and passed on to PhoneFragment
     * when a contact is opened.
     */
    public static final String FAVORITE = "FAVORITE";

    /**
     * Column names used both in the LIKE selection and in the sort order of the contacts query in
     * findByKeyword.
     */
    private static final String DISPLAY_NAME = "display_name";
    private static final String PHONETIC_NAME = "phonetic_name";
    private static final String PHONEBOOK_LABEL = "phonebook_label";
    private static final String SORT_KEY = "sort_key";

    private OnFragmentInteractionListener mListener;

    private SharedPreferences sp;
    private ContentResolver contentResolver;
    /**
     * This list and indexMap are created in onCreateView and handed to the adapter and recycler
     * view, so findByKeyword changes them in place rather than replacing them.
     */
    private ArrayList<Contact> dataList;
    /**
     * Maps each index-bar label to the list position of its first contact, or -1 when no contact
     * falls under it; insertion order gives the order of the bar.
     */
    private LinkedHashMap<String, Integer> indexMap;
    private ContactAdapter adapter;

    private AdapterDataEmptyObserver emptyObserver = null;
    private boolean contactPermissionGranted = false;
    /**
     * Last keyword searched; null until the first search, which makes the first load return every
     * contact. reloadData, loadData and the reload button reuse it.
     */
    private String searchWord;
    private boolean favoriteMode;

    @BindView(R.id.recyclerView)
    FastScrollRecyclerView recyclerView;
    @BindView(R.id.ll_empty_view)
    LinearLayout emptyView;
    @BindView(R.id.fl_no_results_view)
    FrameLayout noResultsView;

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.nav_cancel)
    FrameLayout btCancel;
    @BindView(R.id.nav_add)
    FrameLayout btAdd;
    @BindView(R.id.nav_reload)
    FrameLayout btReload;
    @BindView(R.id.bt_menu)
    ImageView btMenu;

    @BindView(R.id.bt_new_contact)
    RelativeLayout btNew;

    /**
     * One shared instance is returned by both factory methods, so calling either factory replaces
     * the arguments of the same fragment.
     */
    private static ContactFragment fragment = null;
    /**
     * Puts an empty bundle in place, so FAVORITE is absent and onCreate's getBoolean falls back to
     * false.
     */
    public static ContactFragment newInstance() {
        if(fragment == null){
            fragment = new ContactFragment();
        }
        Bundle bundle = new Bundle();
        if(fragment.getArguments() == null){
            fragment.setArguments(bundle);
        }else{
            // An existing arguments bundle is cleared and refilled in place instead of being
            // replaced through setArguments.
            fragment.getArguments().clear();
            fragment.getArguments().putAll(bundle);
        }
        return fragment;
    }

    public static ContactFragment newInstance(boolean favoriteMode) {
        if(fragment == null){
            fragment = new ContactFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean(FAVORITE, favoriteMode);
        if(fragment.getArguments() == null){
            fragment.setArguments(bundle);
        }else{
            fragment.getArguments().clear();
            fragment.getArguments().putAll(bundle);
        }
        return fragment;
    }

    public ContactFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is read only here, so changing the arguments of the shared instance takes
        // effect at its next onCreate.
        if (getArguments() != null) {
            favoriteMode = getArguments().getBoolean(FAVORITE);
        }
        else {
            favoriteMode = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        ButterKnife.bind(this, view);

        // These are rebuilt each time the view is created, and the adapter and index below are
        // bound to the new instances.
        sp = BaseApplication.getAppPreferences();
        contentResolver = getActivity().getContentResolver();
        dataList = new ArrayList<>(0);
        indexMap = new LinkedHashMap<>(0);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ContactAdapter(dataList);
        // emptyObserver is assigned only here; findByKeyword and the permission-denied dialog use
        // it, so they need the view to have been created first.
        adapter.registerAdapterDataObserver(emptyObserver = new AdapterDataEmptyObserver(adapter, emptyView, noResultsView));
        adapter.setOnItemClickListener(new ContactAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Contact item) {
                Logger.v("onItemClick:" + item.getName());
                ViewUtil.hideKeyboard(getActivity());

                // Opens the contact detail on top of this list in R.id.container, keyed by contact
                // id and lookup key and carrying the current favorite mode.
                PhoneFragment fragment = PhoneFragment.newInstance(item.getContactId(), item.getLookupKey(), favoriteMode);
                FragmentUtil.addFragment(getActivity().getSupportFragmentManager(), fragment, R.id.container, PhoneFragment.TAG);

                if (mListener != null) {
                    mListener.onFragmentInteraction(Const.EVENT_HIDE_KEYPAD_ICON);
                }
            }

            @Override
            public void performSearch(String keyword, boolean close) {
                Logger.v("findByKeyword:" + keyword);
                findByKeyword(keyword);
                if(close){
                    ViewUtil.hideKeyboard(getActivity());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setIndex(indexMap);
        // Draws the index bar in the given blue, using the map set just above.
        recyclerView.addItemDecoration(new FastScrollRecyclerViewItemDecoration(getActivity(), Color.parseColor("#007AFF")));

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching fails with a
        // RuntimeException.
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
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.v("ContactFragment:onStart");
        // checkContactsPermission also updates contactPermissionGranted, which findByKeyword
        // checks before it queries.
        if(checkContactsPermission()){
            loadData();
        }else{
            requestContactsPermission();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v("ContactFragment:onResume");

        ViewUtil.hideKeyboard(getActivity());
        // Favorite mode shows only the cancel button; normal mode shows reload, add and
        // new-contact instead.
        if(this.favoriteMode){
            btReload.setVisibility(View.GONE);
            btCancel.setVisibility(View.VISIBLE);
            btAdd.setVisibility(View.GONE);
            btNew.setVisibility(View.GONE);
        }else{
            btCancel.setVisibility(View.GONE);
            btReload.setVisibility(View.VISIBLE);
            btAdd.setVisibility(View.VISIBLE);
            btNew.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v("onPause");
        ViewUtil.hideKeyboard(getActivity());
    }

    /**
     * Has its own two-argument signature, not the framework callback, and requestCode is not used.
     * A grant sets up the index again and loads the list. A denial shows a dialog whose OK button
     * refreshes the empty view for the current search word.
     */
    public void onRequestPermissionsResult(int requestCode, boolean granted){
        this.contactPermissionGranted = granted;

        if(granted){
            recyclerView.requestSetupIndex();
            loadData();
        }else{
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.permission))
                    .setMessage(getString(R.string.permission_contacts_denied))
                    .setPositiveButton(getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            emptyObserver.notifyChanged(searchWord);
                        }
                    })
                    .show();
        }
    }

    /**
     * Public entry that runs the last search again; it does the same as loadData.
     */
    public void reloadData(){
        findByKeyword(searchWord);
    }

    private void loadData(){
        findByKeyword(searchWord);
    }

    /**
     * Stores the keyword for later reloads and queries the contacts provider. It rebuilds dataList
     * with group-header flags and indexMap with each label's first position, then refreshes the
     * index and the adapter.
     */
    private void findByKeyword(String keyword){
        Logger.v("findByKeyword");

        searchWord = keyword;
        emptyObserver.setSearchWord(keyword);

        // アクセス権限が付与されていなければ空のリストを表示
        if( contactPermissionGranted==false ){
            indexMap.clear();
            recyclerView.setIndex(indexMap);      // インデックスの更新
            dataList.clear();
            adapter.updateData(dataList);
            adapter.notifyDataSetChanged();
            return;
        }

        // 検索条件の設定
        String selection = null;
        String[] selectionArgs = null;
        // A null or empty keyword leaves selection and args null, so every contact is returned.
        // Otherwise the keyword's two StringUtil conversions, each with % appended, are matched as
        // prefixes against both the display name and the phonetic name. COLLATE nocase makes the
        // ASCII letters match in any case.
        if(keyword != null && !keyword.equals("")){
            // 選択句の値を設定
            StringBuffer sb = new StringBuffer();
            sb.append(DISPLAY_NAME + " COLLATE nocase like ? OR " + PHONETIC_NAME + " COLLATE nocase like ? ");
            sb.append(" OR " + DISPLAY_NAME + " COLLATE nocase like ? OR " + PHONETIC_NAME + " COLLATE nocase like ?");
            selection = sb.toString();

            String hiragana = StringUtil.toHiragana(keyword) + "%";
            String katakana = StringUtil.toKatakana(keyword) + "%";
            selectionArgs = new String[]{hiragana, hiragana, katakana, katakana};
        }

        // クエリを実行
        dataList.clear();
        // A null projection returns all columns. Sorting by sort_key ascending keeps contacts with
        // the same phonebook label next to each other, which the grouping below relies on.
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, selection, selectionArgs, SORT_KEY + " ASC");
        // idx counts rows from 1, so idx-1 is the zero-based position of the row in dataList.
        // lastIdx holds the position of the first row of the current label group.
        int idx = 0;
        int lastIdx = -1;
        String lastLabel = null;
        // Each of these holds the position of the first group for its index letter, and stays -1
        // while no group has matched.
        int cIdHash = -1;
        int cIdA = -1;
        int cIdKa = -1;
        int cIdSa = -1;
        int cIdTa = -1;
        int cIdNa = -1;
        int cIdHa = -1;
        int cIdMa = -1;
        int cIdYa = -1;
        int cIdRa = -1;
        int cIdWa = -1;
        int cIdOther = -1;
        int cIdFallback = -1;
        int cIdB = -1;
        int cIdC = -1;
        int cIdD = -1;
        int cIdE = -1;
        int cIdF = -1;
        int cIdG = -1;
        int cIdH = -1;
        int cIdI = -1;
        int cIdJ = -1;
        int cIdK = -1;
        int cIdL = -1;
        int cIdM = -1;
        int cIdN = -1;
        int cIdO = -1;
        int cIdP = -1;
        int cIdQ = -1;
        int cIdR = -1;
        int cIdS = -1;
        int cIdT = -1;
        int cIdU = -1;
        int cIdV = -1;
        int cIdW = -1;
        int cIdX = -1;
        int cIdY = -1;
        int cIdZ = -1;
        if (cursor.moveToFirst()) {
            do {
                idx++;
                long contactId  = Long.parseLong(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)));
                String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                String phonebookLabel = cursor.getString(cursor.getColumnIndex(PHONEBOOK_LABEL));
                String displayName = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
                String phoneticName = cursor.getString(cursor.getColumnIndex(PHONETIC_NAME));
                // Contacts with an empty label are filed under "#".
                if(phonebookLabel.equals("")) {
                    phonebookLabel = "#";
                }
                // Labels あ, あ, か give positions 0, 1, 2. Row 0 starts a group with lastIdx 0
                // (INDEX_AND_ITEM). Row 1 is an ITEM pointing back to 0. Row 2 starts a new group
                // with lastIdx 2. The continue skips the index step for rows inside a group.
                if(lastLabel != null && lastLabel.equals(phonebookLabel)) {
                    dataList.add(new Contact(idx, contactId, lookupKey, phonebookLabel, displayName, phoneticName, Contact.ITEM, lastIdx));
                    continue;
                }
                else {
                    lastIdx = idx-1;
                    lastLabel = phonebookLabel;
                    dataList.add(new Contact(idx, contactId, lookupKey, phonebookLabel, displayName, phoneticName, Contact.INDEX_AND_ITEM, lastIdx));
                }

                // インデックスデータの設定
                if(Const.isJaLocale()){
                    if(cIdHash == -1 && phonebookLabel.equals("#")){
                        cIdHash = lastIdx;
                    }else if(cIdA == -1 && phonebookLabel.matches("[あいうえお]")){
                        cIdA = lastIdx;
                    }else if(cIdKa == -1 && phonebookLabel.matches("[かきくけこ]")){
                        cIdKa = lastIdx;
                    }else if(cIdSa == -1 && phonebookLabel.matches("[さしすせそ]")){
                        cIdSa = lastIdx;
                    }else if(cIdTa == -1 && phonebookLabel.matches("[たちつてと]")){
                        cIdTa = lastIdx;
                    }else if(cIdNa == -1 && phonebookLabel.matches("[なにぬねの]")){
                        cIdNa = lastIdx;
                    }else if(cIdHa == -1 && phonebookLabel.matches("[はひふへほ]")){
                        cIdHa = lastIdx;
                    }else if(cIdMa == -1 && phonebookLabel.matches("[まみむめも]")){
                        cIdMa = lastIdx;
                    }else if(cIdYa == -1 && phonebookLabel.matches("[やゆよ]")){
                        cIdYa = lastIdx;
                    }else if(cIdRa == -1 && phonebookLabel.matches("[らりるれろ]")){
                        cIdRa = lastIdx;
                    }else if(cIdWa == -1 && phonebookLabel.matches("[わゐゑをん]")){
                        cIdWa = lastIdx;
                    }else if(cIdOther == -1 && phonebookLabel.equals("他")){
                        cIdOther = lastIdx;
                    }else if(cIdFallback == -1 && !phonebookLabel.matches("[#他あ-ん]")){
                        cIdFallback = lastIdx;
                    }

                }else{
                    // Letters are matched in either case. A label that is neither "#" nor a letter
                    // A–Z gets no index entry.
                    if(cIdHash == -1 && phonebookLabel.equals("#")){
                        cIdHash = lastIdx;
                    }else if(cIdA == -1 && phonebookLabel.matches("[aA]")){
                        cIdA = lastIdx;
                    }else if(cIdB == -1 && phonebookLabel.matches("[bB]")){
                        cIdB = lastIdx;
                    }else if(cIdC == -1 && phonebookLabel.matches("[cC]")){
                        cIdC = lastIdx;
                    }else if(cIdD == -1 && phonebookLabel.matches("[dD]")){
                        cIdD = lastIdx;
                    }else if(cIdE == -1 && phonebookLabel.matches("[eE]")){
                        cIdE = lastIdx;
                    }else if(cIdF == -1 && phonebookLabel.matches("[fF]")){
                        cIdF = lastIdx;
                    }else if(cIdG == -1 && phonebookLabel.matches("[gG]")){
                        cIdG = lastIdx;
                    }else if(cIdH == -1 && phonebookLabel.matches("[hH]")){
                        cIdH = lastIdx;
                    }else if(cIdI == -1 && phonebookLabel.matches("[iI]")){
                        cIdI = lastIdx;
                    }else if(cIdJ == -1 && phonebookLabel.matches("[jJ]")){
                        cIdJ = lastIdx;
                    }else if(cIdK == -1 && phonebookLabel.matches("[kK]")){
                        cIdK = lastIdx;
                    }else if(cIdL == -1 && phonebookLabel.matches("[lL]")){
                        cIdL = lastIdx;
                    }else if(cIdM == -1 && phonebookLabel.matches("[mM]")){
                        cIdM = lastIdx;
                    }else if(cIdN == -1 && phonebookLabel.matches("[nN]")){
                        cIdN = lastIdx;
                    }else if(cIdO == -1 && phonebookLabel.matches("[oO]")){
                        cIdO = lastIdx;
                    }else if(cIdP == -1 && phonebookLabel.matches("[pP]")){
                        cIdP = lastIdx;
                    }else if(cIdQ == -1 && phonebookLabel.matches("[qQ]")){
                        cIdQ = lastIdx;
                    }else if(cIdR == -1 && phonebookLabel.matches("[rR]")){
                        cIdR = lastIdx;
                    }else if(cIdS == -1 && phonebookLabel.matches("[sS]")){
                        cIdS = lastIdx;
                    }else if(cIdT == -1 && phonebookLabel.matches("[tT]")){
                        cIdT = lastIdx;
                    }else if(cIdU == -1 && phonebookLabel.matches("[uU]")){
                        cIdU = lastIdx;
                    }else if(cIdV == -1 && phonebookLabel.matches("[vV]")){
                        cIdV = lastIdx;
                    }else if(cIdW == -1 && phonebookLabel.matches("[wW]")){
                        cIdW = lastIdx;
                    }else if(cIdX == -1 && phonebookLabel.matches("[xX]")){
                        cIdX = lastIdx;
                    }else if(cIdY == -1 && phonebookLabel.matches("[yY]")){
                        cIdY = lastIdx;
                    }else if(cIdZ == -1 && phonebookLabel.matches("[zZ]")){
                        cIdZ = lastIdx;
                    }
                }
            } while (cursor.moveToNext());
        }
        // The rows have all been copied into dataList, so the cursor is closed before the index is
        // built.
        cursor.close();

        // インデックスデータの取得
        indexMap.clear();
        // Japanese locale gives 13 entries with height ratio 1.0, others give 27 entries with
        // ratio 0.7. Entries with no contact keep the value -1.
        if (Const.isJaLocale()) {
            indexMap.put("#", cIdHash);
            indexMap.put("あ", cIdA);
            indexMap.put("か", cIdKa);
            indexMap.put("さ", cIdSa);
            indexMap.put("た", cIdTa);
            indexMap.put("な", cIdNa);
            indexMap.put("は", cIdHa);
            indexMap.put("ま", cIdMa);
            indexMap.put("や", cIdYa);
            indexMap.put("ら", cIdRa);
            indexMap.put("わ", cIdWa);
            indexMap.put("他", cIdOther);
            indexMap.put("A", cIdFallback);
            recyclerView.indexHeightRatio = 1.0f;
        } else {
            indexMap.put("#", cIdHash);
            indexMap.put("A", cIdA);
            indexMap.put("B", cIdB);
            indexMap.put("C", cIdC);
            indexMap.put("D", cIdD);
            indexMap.put("E", cIdE);
            indexMap.put("F", cIdF);
            indexMap.put("G", cIdG);
            indexMap.put("H", cIdH);
            indexMap.put("I", cIdI);
            indexMap.put("J", cIdJ);
            indexMap.put("K", cIdK);
            indexMap.put("L", cIdL);
            indexMap.put("M", cIdM);
            indexMap.put("N", cIdN);
            indexMap.put("O", cIdO);
            indexMap.put("P", cIdP);
            indexMap.put("Q", cIdQ);
            indexMap.put("R", cIdR);
            indexMap.put("S", cIdS);
            indexMap.put("T", cIdT);
            indexMap.put("U", cIdU);
            indexMap.put("V", cIdV);
            indexMap.put("W", cIdW);
            indexMap.put("X", cIdX);
            indexMap.put("Y", cIdY);
            indexMap.put("Z", cIdZ);
            recyclerView.indexHeightRatio = 0.7f;
        }

        // データセットの変更を報告
        recyclerView.setIndex(indexMap);      // インデックスの更新
        // dataList is the adapter's own list, and notifyDataSetChanged also reaches emptyObserver,
        // which shows the empty or no-results view.
        adapter.updateData(dataList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs the last keyword again, for example after the contacts have changed.
     */
    @OnClick({R.id.nav_reload})
    void onClickReload(){
        findByKeyword(searchWord);
    }

    /**
     * Asks the host to close everything; it is shown only in favorite mode.
     */
    @OnClick({R.id.nav_cancel})
    void onClickClose(){
        if (mListener != null) {
            mListener.onFragmentInteraction(Const.EVENT_CLOSE_ALL);
        }
    }

    /**
     * The toolbar add button and the new-contact button both open the system screen for inserting
     * a contact. When the user returns, onStart runs and loads the list again.
     */
    @OnClick({R.id.nav_add, R.id.bt_new_contact})
    void onClickAdd(){
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        startActivity(intent);
    }

    /**
     * Passes the menu button view to the host, which handles the menu.
     */
    @OnClick(R.id.bt_menu)
    void onClickMenu(){
        if (mListener != null) {
            mListener.onClickMenu(btMenu);
        }
    }

    /**
     * Only the keyboard's search action is consumed. It takes the field text as the new keyword,
     * searches, hides the keyboard and moves focus to the list.
     */
    @OnEditorAction(R.id.et_search)
    boolean onEditorAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Logger.v("findByKeyword:" + searchWord);
            searchWord = etSearch.getText().toString();
            findByKeyword(searchWord);
            ViewUtil.hideKeyboard(getActivity());
            recyclerView.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Clearing sets the keyword to "", which the query treats as no filter, so every contact is
     * shown again.
     */
    @OnClick(R.id.bt_clear_search_word)
    void onClickClearSearchWord(){
        etSearch.setText("");
        searchWord = "";
        findByKeyword(searchWord);
    }

    /**
     * パーミッション
     */
    private boolean checkContactsPermission() {
        // Also stores the result in contactPermissionGranted, so a revoked permission makes
        // findByKeyword show an empty list.
        if (ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            contactPermissionGranted = true;
            return true;
        } else {
            contactPermissionGranted = false;
            return false;
        }
    }

    private void requestContactsPermission() {
        // Both branches request READ_CONTACTS with
        // Const.CHECK_PERMISSION_READ_CONTACTS_FROM_CONTACT as the request code.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, Const.CHECK_PERMISSION_READ_CONTACTS_FROM_CONTACT);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, Const.CHECK_PERMISSION_READ_CONTACTS_FROM_CONTACT);
        }
    }

    /**
     * リスナー
     */
    public interface OnFragmentInteractionListener {
        /**
         * code is an event constant from Const, such as EVENT_HIDE_KEYPAD_ICON or EVENT_CLOSE_ALL.
         */
        void onFragmentInteraction(int code);
        void onClickMenu(View view);
    }
}
