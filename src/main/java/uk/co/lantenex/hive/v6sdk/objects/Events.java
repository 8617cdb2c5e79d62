/*
 * Gson model of an event list; each event holds an id, link, type, source, time and an optional
 * properties block that carries the last motion time.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class Events {
	@Expose
	ArrayList<Event> events;
	public ArrayList<Event> getEvents() {
		return events;
	}
	
	
	public class Event{
		 @Expose
		String id;
		 @Expose
		String href;
		 @Expose
		String eventType;
		 @Expose
		String source;
		 @Expose
		String time;
		 @Expose
		Properties properties;
		public String getId() {
			return id;
		}
		public String getHref() {
			return href;
		}
		public String getEventType() {
			return eventType;
		}
		public String getSource() {
			return source;
		}
		public String getTime() {
			return time;
		}
		public Properties getProperties() {
			return properties;
		}
		
		/**
		 * Returns the last motion string from properties, or null when the event has no properties
		 * block.
		 */
		public String getLastMotionEvent()
		{
			if(properties != null)
			{
				return properties.lastMotion;
			}
			return null;
		}
	}
	
	public class Properties {
		@Expose
		String lastMotion;
	}
}
