package com.fennovo.settings;

import java.lang.reflect.Type;

import unnamed.JsonDeserializationContext;
import unnamed.JsonDeserializer;
import unnamed.JsonElement;
import unnamed.JsonPrimitive;
import unnamed.JsonSerializationContext;
import unnamed.JsonSerializer;

/**
 * Reads and writes Boolean values as the numbers 1 and 0.
 */
public class BooleanSerializer implements JsonDeserializer<Boolean>, JsonSerializer<Boolean> {

	// booleans are written as 1 / 0
	@Override
	public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src ? 1 : 0);
	}

	@Override
	public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		JsonPrimitive jsonPrimitive = json.getAsJsonPrimitive();
		// When p() holds the value is read as an int and only exactly 1 is true, so 2 reads as
		// false; otherwise getAsBoolean decides.
		return jsonPrimitive.p() ? json.getAsInt() == 1 : jsonPrimitive.getAsBoolean();
	}
}
