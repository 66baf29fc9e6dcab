/*
 * A Parcelable creator that rebuilds a zzc from a safe-parcel with a string in field 1 and an int
 * in field 2. The fields are read in any order until the end offset that the object header gives.
 */
package appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.appset.zzc;

public final class AppSetIdInfoCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // Reads fields until the end offset; an absent string stays null and an absent int stays 0.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    String stringValue = null;
    int intValue = 0;
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // The field id is kept in the low 16 bits of the header
      char fieldId = (char) header;
      if (fieldId == 1) {
        stringValue = SafeParcelReader.createString(parcel, header);
      } else if (fieldId != 2) {
        // Field ids other than 1 and 2 are skipped rather than rejected.
        SafeParcelReader.skipUnknownField(parcel, header);
      } else {
        intValue = SafeParcelReader.readInt(parcel, header);
      }
    }
    // ensureAtEnd checks that reading stopped exactly at the end offset, so a field that ran past
    // the object is reported rather than accepted.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new zzc(stringValue, intValue);
  }

  @Override
  public final Object[] newArray(int size) {
    // The array is typed as zzc so callers can store created objects in it directly.
    return new zzc[size];
  }
}
