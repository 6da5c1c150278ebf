/*
 * Only type 1 does anything, calling MixpanelWrapper.registerDestroyHook; any other type falls
 * through the switch and the task does nothing.
 */
package com.drareza.ornamentaltheapp;

/**
 * A task posted to the UI thread, chosen by its type.
 */
public final class MixpanelHookTask implements Runnable {
	private final int type;

	public MixpanelHookTask(int type) {
		this.type = type;
	}

	@Override
	public void run() {
		switch (type) {
			case 1:
				// Posted by MixpanelWrapper.initialize: the lifecycle observer must be added on the UI thread.
				MixpanelWrapper.registerDestroyHook();
				break;
		}
	}
}
