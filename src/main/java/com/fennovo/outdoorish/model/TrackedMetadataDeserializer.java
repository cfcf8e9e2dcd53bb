/*
 * Builds a TrackedMetadata from a JSON object for Gson. Each of duration, distance, maxspeed and
 * altitudeup is copied only when its key is present, so a missing key leaves that field at the
 * value a new TrackedMetadata has.
 */
package com.fennovo.outdoorish.model;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TrackedMetadataDeserializer implements JsonDeserializer<TrackedMetadata> {

	@Override
	public TrackedMetadata deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {

		TrackedMetadata tm = new TrackedMetadata();
		JsonObject jsonObject = json.getAsJsonObject();

		// Duration arrives as a double and is rounded with Math.round, so 12.5 becomes 13 and 12.4
		// becomes 12.
		if (jsonObject.has("duration")) {
			tm.duration = Math.round(jsonObject.get("duration")
					.getAsDouble());
		}

		if (jsonObject.has("distance")) {
			tm.distance = jsonObject.get("distance").getAsDouble();
		}

		if (jsonObject.has("maxspeed")) {
			tm.maxspeed = jsonObject.get("maxspeed").getAsDouble();
		}

		if (jsonObject.has("altitudeup")) {
			tm.altitudeup = jsonObject.get("altitudeup").getAsDouble();
		}

		return tm;
	}

}
