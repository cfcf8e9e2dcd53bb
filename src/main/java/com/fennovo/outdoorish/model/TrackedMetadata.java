/*
 * Parcelable value holder: writeToParcel writes duration, distance, maxspeed and altitudeup in
 * that order, and the Parcel constructor reads them back in the same order, so a new field must go
 * at the same position in both.
 */
package com.fennovo.outdoorish.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stats of a recorded track: duration in seconds, distance, maximum speed and elevation gain.
 * Filled by TrackedMetadataDeserializer.
 */
public class TrackedMetadata implements Parcelable {

	/**
	 * Package-private and without setters, so only code in this package can fill them.
	 */
	long duration;
	double distance;
	double maxspeed;
	double altitudeup;

	public TrackedMetadata() {
	}

	protected TrackedMetadata(Parcel in) {
		duration = in.readLong();
		distance = in.readDouble();
		maxspeed = in.readDouble();
		altitudeup = in.readDouble();
	}

	public long getDuration() {
		return duration;
	}

	public double getDistance() {
		return distance;
	}

	public double getMaxspeed() {
		return maxspeed;
	}

	public double getAltitudeup() {
		return altitudeup;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(duration);
		dest.writeDouble(distance);
		dest.writeDouble(maxspeed);
		dest.writeDouble(altitudeup);
	}

	public static final Parcelable.Creator<TrackedMetadata> CREATOR = new Parcelable.Creator<TrackedMetadata>() {
		public TrackedMetadata createFromParcel(Parcel in) {
			return new TrackedMetadata(in);
		}

		public TrackedMetadata[] newArray(int size) {
			return new TrackedMetadata[size];
		}
	};

}
