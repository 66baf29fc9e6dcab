package e2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zza;

public final class c_2 implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // Reads fields until the end offset; a field that never appears stays null when passed to zza.
    int end = l2.b_2.r(parcel);
    String firstValue = null;
    String secondValue = null;
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // The field id is kept in the low 16 bits of the header
      char fieldId = (char) header;
      if (fieldId == 1) {
        firstValue = l2.b_2.e(parcel, header);
      } else if (fieldId != 2) {
        // Field ids other than 1 and 2 are skipped rather than rejected.
        l2.b_2.q(parcel, header);
      } else {
        secondValue = l2.b_2.e(parcel, header);
      }
    }
    l2.b_2.j(parcel, end);
    return new zza(firstValue, secondValue);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zza[size];
  }
}
