package com.garrirex.CallOfDutyCheats;

/**
 * One list row: game title, platform text and the drawable resource id of its icon.
 */
public class CheatLine
{
	public int icon;
	public String title;
	public String platform;
	public CheatLine() {
		super();
	}

	public CheatLine(String title, String platform, int icon) {
		super();
		this.icon = icon;
		this.title = title;
		this.platform = platform;
	}

	// The list's text filter matches rows on this text.
	@Override
	public String toString() {
		return title;
	}
}
