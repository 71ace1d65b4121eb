/*
 * Callback that SwitchKnobView calls when its checked state actually changes.
 */
package org.fenmevex.moml.core.framework;

import org.fenmevex.moml.framework.pub.ui.MOMLBaseSwitch;

public interface SwitchCheckedChangeListener {
	/**
	 * Called when the switch turns on or off.
	 */
	void onCheckedChanged(MOMLBaseSwitch momlSwitch, boolean isChecked);
}
