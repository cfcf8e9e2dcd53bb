package com.fennovo.settings;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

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
		// A number is read as an int and only exactly 1 is true, so 2 reads as false; otherwise
		// getAsBoolean decides.
		return jsonPrimitive.isNumber() ? json.getAsInt() == 1 : jsonPrimitive.getAsBoolean();
	}
}
