/*
 * Models one journal as the catalogue sends it, plus one client-side field, lastDailyUuid, that
 * records the issue last shown. hasNewDaily compares that field with the server's latestDailyUuid,
 * and copyFrom refreshes the server fields without losing it. Editors and banners are appended one
 * at a time through addEditor and addBanner.
 */
package com.sylatia.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A journal (channel). lastDailyUuid is only kept on the client.
 */
public class Journal {
	private String id;
	private String uuid;
	private String name;
	private String image;
	private String description;
	private String shareImage;
	private String latestDailyUuid;
	private String lastDailyUuid;
	/**
	 * Both lists start empty, so the add methods can append straight away; setEditors can replace
	 * the editors list.
	 */
	private List<JournalEditor> editors = new ArrayList<JournalEditor>();
	private List<JournalBanner> banners = new ArrayList<JournalBanner>();

	public void setId(String id) {
		this.id = id;
	}

	public boolean isIdEmpty() {
		return TextUtils.isEmpty(id);
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * other must not be null; two journals that both lack a uuid count as the same.
	 */
	public boolean hasSameUuid(Journal other) {
		return TextUtils.equals(uuid, other.uuid);
	}

	public boolean matchesUuid(String uuid) {
		return TextUtils.equals(this.uuid, uuid);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public String getLatestDailyUuid() {
		return latestDailyUuid;
	}

	public void setLatestDailyUuid(String latestDailyUuid) {
		this.latestDailyUuid = latestDailyUuid;
	}

	public String getLastDailyUuid() {
		return lastDailyUuid;
	}

	public void setLastDailyUuid(String lastDailyUuid) {
		this.lastDailyUuid = lastDailyUuid;
	}

	/**
	 * True when the newest issue is known and is not the last one shown.
	 */
	public boolean hasNewDaily() {
		// Example: latest "a" with last null gives true, latest "a" with last "a" gives false, and
		// a latest of null or "" gives false whatever last holds.
		return !TextUtils.isEmpty(latestDailyUuid) && !latestDailyUuid.equals(lastDailyUuid);
	}

	/**
	 * Takes the catalogue fields of the given journal; editors, banners and the local
	 * lastDailyUuid are kept.
	 */
	public void copyFrom(Journal other) {
		id = other.id;
		uuid = other.uuid;
		name = other.name;
		image = other.image;
		description = other.description;
		shareImage = other.shareImage;
		// lastDailyUuid is not copied, so after a refresh hasNewDaily turns true only when the
		// server's latest issue differs from the one last shown.
		latestDailyUuid = other.latestDailyUuid;
	}

	public List<JournalEditor> getEditors() {
		return editors;
	}

	public void setEditors(List<JournalEditor> editors) {
		this.editors = editors;
	}

	public void addEditor(String key, String value) {
		editors.add(new JournalEditor(key, value));
	}

	public List<JournalBanner> getBanners() {
		return banners;
	}

	/**
	 * Layout "h" gives a horizontal row, anything else a vertical one.
	 */
	public void addBanner(String name, String image, String description, String layout) {
		JournalBanner banner = new JournalBanner();
		banner.name = name;
		banner.imageUrl = image;
		banner.description = description;
		// Only exactly "h" counts; "H", null or any other text gives VERTICAL.
		banner.orientation = "h".equals(layout) ? Orientation.HORIZONTAL : Orientation.VERTICAL;
		banners.add(banner);
	}
}
