package app.net.request;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.strings.StringDecoders;

public class ApiItem implements Parcelable, Cloneable {

    public String value;
    public int count;

    public ApiItem() {

    }

    public ApiItem(Parcel in) {
        this.value = in.readString();
        this.count = in.readInt();
    }

    public static final Creator<ApiItem> CREATOR = new Creator<ApiItem>() {
        @Override
        public ApiItem createFromParcel(Parcel in) {
            return new ApiItem(in);
        }

        @Override
        public ApiItem[] newArray(int size) {
            return new ApiItem[size];
        }
    };

    public static ApiItem fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        ApiItem item = new ApiItem();
        item.value = object.optString(StringDecoders.decodeString(""));
        try {
            item.count = Integer.parseInt(object.optString(StringDecoders.decodeString("")));
        } catch (Exception ignore) {

        }
        return item;
    }

    @Override
    public ApiItem clone() {
        ApiItem o = null;
        try {
            o = (ApiItem) super.clone();
        } catch (CloneNotSupportedException e) {

        }
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeInt(this.count);
    }

}
