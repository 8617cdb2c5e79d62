/*
 * Holds an array of node ids; Gson writes it as a nodes array of objects that each have a single
 * id field.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;

public class AddHubToUserObject {

	@Expose
	private final Nodes[] nodes;

	public AddHubToUserObject(final Nodes[] nodes) {
		this.nodes = nodes;
	}

	public Nodes[] getNodes() {
		return nodes;
	}

	public static class Nodes {
		@Expose
		private final String id;

		public Nodes(final String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
