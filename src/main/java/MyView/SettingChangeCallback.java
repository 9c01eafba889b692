package MyView;

/**
 * Told the new state when the user flips a SwitchBtn.
 */
public interface SettingChangeCallback {
    /**
     * Only a tap calls this, after the switch already shows its new state.
     */
    void onChanged(boolean checked);
}
