/*
 * Models a bus stop as a Zone bounding box plus a sequence number. The stop can be built from
 * JSON, written back to JSON, moved through a Parcel, or packed into a fixed 21-byte frame for
 * transmission. The Parcel layout is the Zone fields followed by the sequence. The frame carries
 * only the sequence and the four bounds, and drops the id and the name.
 */
package com.belbebex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.belbebex.common.utils.Conversion;

import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class BusStop extends Zone {
    @SerializedName("sequence")
    public final int sequence;

    public BusStop(int id, String name, int sequence, float upperLatitude, float lowerLatitude, float upperLongitude, float lowerLongitude) {
        super(id, name, upperLatitude, lowerLatitude, upperLongitude, lowerLongitude);
        this.sequence = sequence;
    }

    /**
     * Zone's constructor consumes the inherited fields first, so the sequence is read last,
     * matching writeToParcel.
     */
    public BusStop(Parcel in) {
        super(in);
        sequence = in.readInt();
    }

    public static final Parcelable.Creator<BusStop> CREATOR = new Parcelable.Creator<BusStop>() {
        @NonNull
        @Override
        public BusStop createFromParcel(Parcel in) {
            return new BusStop(in);
        }

        @NonNull
        @Override
        public BusStop[] newArray(int size) {
            return new BusStop[size];
        }
    };

    @NonNull
    public static BusStop fromJson(@NonNull JSONObject jsonObject) throws JSONException {
        // Returns a BusStop object from a JSONObject object.

        int id = jsonObject.getInt("Id");
        // The id is read from the key "Id" with a capital I, which is the same key that toJson
        // writes.
        String name = jsonObject.getString("name");
        int sequence = jsonObject.getInt("sequence");
        // The bounds are read as strings and parsed with Float.parseFloat, so a value that is not
        // numeric throws NumberFormatException rather than JSONException.
        float upperLatitude = Float.parseFloat(jsonObject.getString("upperLatitude"));
        float lowerLatitude = Float.parseFloat(jsonObject.getString("lowerLatitude"));
        float upperLongitude = Float.parseFloat(jsonObject.getString("upperLongitude"));
        float lowerLongitude = Float.parseFloat(jsonObject.getString("lowerLongitude"));

        return new BusStop(id, name, sequence, upperLatitude, lowerLatitude, upperLongitude, lowerLongitude);
    }

    public String toJsonString() throws JSONException {
        // Returns a JSON string representation of the BusStop object.
        return toJson().toString();
    }

    public JSONObject toJson() throws JSONException {
        // Returns a JSONObject representation of the BusStop object.
        return new JSONObject()
                .put("Id", id)
                .put("name", name)
                .put("sequence", sequence)
                .put("lowerLatitude", lowerLatitude)
                .put("lowerLongitude", lowerLongitude)
                .put("upperLatitude", upperLatitude)
                .put("upperLongitude", upperLongitude);
    }

    public byte[] toFrame() {
        // Returns a byte array representation of the BusStop object.
        // The byte array is in the following format:
        // index - content
        // 0     - 0xEF
        // 1     - 0x01
        // 2     - sequence
        // 3-6   - lowerLatitude (4 bytes float)
        // 7-10  - lowerLongitude (4 bytes float)
        // 11-14 - upperLatitude (4 bytes float)
        // 15-18 - upperLongitude (4 bytes float)
        // 19    - Checksum
        // 20    - 0xFF

        byte[] frame = new byte[21];

        frame[0] = (byte) 0xEF; // Start byte
        frame[1] = (byte) 0x01;
        // The cast keeps only the low 8 bits, so a sequence of 300 is sent as 44, and values above
        // 255 cannot be told apart from smaller ones.
        frame[2] = (byte) sequence; // Sequence
        // Each copy takes exactly four bytes from the converted float into its slot, so the
        // offsets 3, 7, 11 and 15 must stay in step with the layout described above.
        byte[] lowerLatitudeBytes = Conversion.floatToBytes(lowerLatitude, ByteOrder.LITTLE_ENDIAN); // Lower latitude
        System.arraycopy(lowerLatitudeBytes, 0, frame, 3, 4);
        byte[] lowerLongitudeBytes = Conversion.floatToBytes(lowerLongitude, ByteOrder.LITTLE_ENDIAN); // Lower longitude
        System.arraycopy(lowerLongitudeBytes, 0, frame, 7, 4);
        byte[] upperLatitudeBytes = Conversion.floatToBytes(upperLatitude, ByteOrder.LITTLE_ENDIAN); // Upper latitude
        System.arraycopy(upperLatitudeBytes, 0, frame, 11, 4);
        byte[] upperLongitudeBytes = Conversion.floatToBytes(upperLongitude, ByteOrder.LITTLE_ENDIAN); // Upper longitude
        System.arraycopy(upperLongitudeBytes, 0, frame, 15, 4);

        // The checksum is the XOR of every byte before it, from start byte to the last longitude
        // byte. For example, the first two bytes alone give 0xEF ^ 0x01 = 0xEE, and each further
        // byte is folded in the same way. A receiver that XORs bytes 0 to 19 together should
        // therefore get zero.
        byte checksum = (byte) (frame[0] ^ frame[1] ^ frame[2] ^ frame[3] ^ frame[4] ^ frame[5] ^ frame[6] ^ frame[7] ^ frame[8] ^ frame[9] ^ frame[10] ^ frame[11] ^ frame[12] ^ frame[13] ^ frame[14] ^ frame[15] ^ frame[16] ^ frame[17] ^ frame[18]);
        frame[19] = checksum; // Checksum
        frame[20] = (byte) 0xFF; // End byte
        return frame;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns a string representation of the BusStop object.
        return "id=" + id + ",name=" + name + ",sequence=" + sequence
                + ",lowerLatitude=" + lowerLatitude + ",lowerLongitude=" + lowerLongitude
                + ",upperLatitude=" + upperLatitude + ",upperLongitude=" + upperLongitude;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The superclass writes first so that the sequence lands after the Zone fields, mirroring
        // the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(sequence);
    }
}
