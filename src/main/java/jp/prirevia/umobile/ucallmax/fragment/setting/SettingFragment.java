/*
 * Shows the settings screen: two switches backed by shared preferences, the app version, and cells
 * that open the prefix list or the help page. onCreateView binds the views and fills them from
 * preferences through loadContent. From then on, each switch change is written back to its key
 * immediately. The prefix cell pushes PrefixFragment into the activity's container. Attaching
 * fails unless the host implements OnFragmentInteractionListener.
 */
package jp.prirevia.umobile.ucallmax.fragment.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import jp.prirevia.umobile.ucallmax.BaseApplication;
import jp.prirevia.umobile.ucallmax.Const;
import jp.prirevia.umobile.ucallmax.R;
import jp.prirevia.umobile.ucallmax.utility.FragmentUtil;

public class SettingFragment extends Fragment {
    public static final String TAG = "SettingFragment";
    /**
     * Static, so newInstance returns this one object on every call after the first.
     */
    private static SettingFragment fragment = null;

    private OnFragmentInteractionListener mListener;
    private SharedPreferences sp;

    @BindView(R.id.sw_valid_prefix) Switch validPrefixSwitch;
    @BindView(R.id.sw_history_with_prefix) Switch historyWithPrefixSwitch;
    @BindView(R.id.tv_app_version) AppCompatTextView versionTextView;

    // Factory method
    public static SettingFragment newInstance() {
        if (fragment == null) {
            fragment = new SettingFragment();
        }

        // Existing arguments are emptied in place, and a fresh empty bundle is set only when none
        // exists yet.
        Bundle args = new Bundle();
        if (fragment.getArguments() == null) {
            fragment.setArguments(args);
        } else {
            fragment.getArguments().clear();
            fragment.getArguments().putAll(args);
        }

        return fragment;
    }

    public SettingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, view);

        // sp must be assigned before loadContent, which reads from it.
        sp = BaseApplication.getAppPreferences();

        loadContent();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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

    public void loadContent() {
        // Both settings default to true when their key has never been written, so a fresh install
        // shows both switches on.
        boolean validPrefix = sp.getBoolean(Const.kPreferences_ValidPrefix, true);
        boolean historyWithPrefix = sp.getBoolean(Const.kPreferences_HistoryWithPrefix, true);

        // setChecked fires the bound checked-change listener when the state actually changes,
        // which writes the value just read back to the same key.
        validPrefixSwitch.setChecked(validPrefix);
        historyWithPrefixSwitch.setChecked(historyWithPrefix);

        // version
        String versionText = Const.getVersionName(getContext());
        // The SPANNABLE buffer type lets spans on the version text be changed after it is set.
        versionTextView.setText(versionText, TextView.BufferType.SPANNABLE);
    }

    // --------------------------------------------------------------------------------------------
    // Interaction
    // --------------------------------------------------------------------------------------------

    @OnClick(R.id.cell_prefix_setting)
    void onClickPrefixSettingCell() {
        // Uses PrefixFragment's shared instance and adds it to R.id.container under its TAG.
        PrefixFragment prefixFragment = PrefixFragment.newInstance();
        FragmentUtil.addFragment(getActivity().getSupportFragmentManager(),
                prefixFragment, R.id.container, PrefixFragment.TAG);
    }

    @OnClick(R.id.cell_help)
    void onClickHelpCell() {
        String url = "http://app.example/help/";
        // The fixed help address is opened through Const.openBrowser with this fragment's context.
        Const.openBrowser(url, getContext());
    }

    @OnCheckedChanged(R.id.sw_valid_prefix)
    void onCheckedChangedEnablePrefixSwitch(boolean isChecked) {
        // commit saves the change synchronously, so it is stored before the handler returns.
        sp.edit().putBoolean(Const.kPreferences_ValidPrefix, isChecked).commit();
    }

    @OnCheckedChanged(R.id.sw_history_with_prefix)
    void onCheckedChangedAddPrefixToHistorySwitch(boolean isChecked) {
        // Same immediate save as the other switch, under the history key.
        sp.edit().putBoolean(Const.kPreferences_HistoryWithPrefix, isChecked).commit();
    }

    // --------------------------------------------------------------------------------------------
    // OnFragmentInteractionListener
    // --------------------------------------------------------------------------------------------

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int eventId);
    }
}
