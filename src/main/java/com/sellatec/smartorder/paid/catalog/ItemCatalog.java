/*
 * Fixed sample data: a static initializer adds three items, each kept both in an ordered list and
 * in a map keyed by id.
 */
package com.sellatec.smartorder.paid.catalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sample content for list user interfaces.
 */
public class ItemCatalog {

	public static List<Item> items = new ArrayList<Item>();

	public static Map<String, Item> itemsById = new HashMap<String, Item>();

	/**
	 * Keeps list and map in step; a repeated id would add a second list entry but replace the map
	 * value.
	 */
	private static void addItem(Item item) {
		items.add(item);
		itemsById.put(item.itemId, item);
	}

	static {
		addItem(new Item("1", "Item 1"));
		addItem(new Item("2", "Item 2"));
		addItem(new Item("3", "Item 3"));
	}

	public static class Item {

		public String itemId;

		public String itemName;

		public Item(String id, String content) {
			this.itemId = id;
			this.itemName = content;
		}

		@Override
		public String toString() {
			return itemName;
		}
	}
}
