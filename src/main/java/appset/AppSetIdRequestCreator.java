/*
 * A Parcelable creator that rebuilds a zza from a safe-parcel holding two strings, in field 1 and
 * field 2. The fields are read in any order until the header's end offset. The two strings reach
 * the constructor in field order.
 */
package appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.appset.zza;

public final class AppSetIdRequestCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // Reads fields until the end offset; a field that never appears stays null when passed to zza.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    String firstValue = null;
    String secondValue = null;
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // The field id is kept in the low 16 bits of the header
      char fieldId = (char) header;
      if (fieldId == 1) {
        firstValue = SafeParcelReader.createString(parcel, header);
      } else if (fieldId != 2) {
        // Field ids other than 1 and 2 are skipped rather than rejected.
        SafeParcelReader.skipUnknownField(parcel, header);
      } else {
        secondValue = SafeParcelReader.createString(parcel, header);
      }
    }
    // ensureAtEnd checks that reading stopped exactly at the end offset, so a field that ran past
    // the object is reported rather than accepted.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new zza(firstValue, secondValue);
  }

  @Override
  public final Object[] newArray(int size) {
    // The array is typed as zza so callers can store created objects in it directly.
    return new zza[size];
  }
}
