package jp.prirevia.umobile.ucallmax;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import jp.prirevia.umobile.ucallmax.model.History;
import jp.prirevia.umobile.ucallmax.model.Phone;

/**
 * Adds the prefix to calls placed by other apps (NEW_OUTGOING_CALL), as the settings say. A call
 * the app placed itself already has its prefix and history, so it is left alone once.
 */
public class OutgoingCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String number = getResultData();
        if (number == null) {
            return;
        }
        SharedPreferences sp = Const.getDefaultSharedPreferences(context);
        if (sp.getBoolean(Const.kPreferences_IgnoreOutCallingOnce, false)) {
            sp.edit().putBoolean(Const.kPreferences_IgnoreOutCallingOnce, false).commit();
            return;
        }
        if (!sp.getBoolean(Const.kPreferences_ValidPrefix, true) || !Const.checkAddPrefixOk(number)) {
            return;
        }
        String prefix = Const.getPrefix(context, number);
        setResultData(prefix + Const.removeUnnecessaryNumber(number));
        if (sp.getBoolean(Const.kPreferences_HistoryWithPrefix, true)) {
            History.add(new Phone(Const.kUnregisteredContactId, "", "", "", 0, number, ""), prefix);
        }
    }
}
