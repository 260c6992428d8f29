/*
 * Loads the metadata once, at construction, by parsing the metadata.json asset as UTF-8 with Gson
 * into public fields whose names must match the JSON keys.
 */
package com.wellaren.manager;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * Reads the app's metadata (colours and forum modules) from the asset metadata.json.
 */
public class MetadataManager {
	public Metadata metadata;

	public MetadataManager(Context context) {
		try (Reader reader = new InputStreamReader(context.getAssets().open("metadata.json"), "UTF-8")) {
			metadata = new Gson().fromJson(reader, Metadata.class);
		} catch (IOException ex) {
			// A missing or unreadable asset fails construction rather than leaving metadata null.
			throw new IllegalStateException("metadata.json can't be read", ex);
		}
	}

	public static class Metadata {
		public String PrimaryBgColor;
		public String ActionBarBgColor;
		public List<ForumModule> ForumModules;
	}

	public static class ForumModule {
		public long Id;
		public String ForumUrl;
	}
}
