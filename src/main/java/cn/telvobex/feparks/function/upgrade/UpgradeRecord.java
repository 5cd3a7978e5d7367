package cn.telvobex.feparks.function.upgrade;

import cn.telvobex.feparks.model.protocol.AppUpgradeResponse;
import cn.telvobex.support.preference.PreferenceManager;

/**
 * The app's record of the upgrade it last met: that version's number and the state its upgrade
 * reached (1: its download is under way).
 */
public class UpgradeRecord {
    static final String KEY_VERSION = "upgrade_record_version";
    static final String KEY_STATE = "upgrade_record_state";

    public static String getRecordedVersion() {
        return PreferenceManager.getInstance().getString(KEY_VERSION, "");
    }

    /** The recorded state when the record is of the answer's version, else 0. */
    public static int getUpgradeState(AppUpgradeResponse response) {
        if (response == null || !String.valueOf(response.getVersion()).equals(getRecordedVersion())) {
            return 0;
        }
        return PreferenceManager.get().getInt(KEY_STATE, 0);
    }
}
