/*
 * Checks that a RemoteCallback built from a parcel holding only a null binder can be written to a
 * new parcel. The binder read back from that parcel, used as an IResultReceiver, must deliver send
 * straight to the callback's own onResult with the same code and the very same Bundle.
 */
package android.support.v4.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteCallbackTest {
    /**
     * Keeps the code and Bundle from the last onResult call so the asserts can read them.
     */
    static class Received extends RemoteCallback {
        int resultCode;
        Bundle resultData;

        Received(Parcel source) {
            super(source);
        }

        @Override
        protected void onResult(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }
    }

    @Test
    public void parceledCallbackDeliversResultsToOnResult() throws Exception {
        Parcel empty = Parcel.obtain();
        empty.writeStrongBinder(null);
        // Rewound so that the constructor reads from the start of what was just written.
        empty.setDataPosition(0);
        Received callback = new Received(empty);

        Parcel parcel = Parcel.obtain();
        callback.writeToParcel(parcel, 0);
        // Rewound so that readStrongBinder picks up the binder that writeToParcel wrote first.
        parcel.setDataPosition(0);
        IBinder binder = parcel.readStrongBinder();
        Bundle data = new Bundle();
        IResultReceiver.Stub.asInterface(binder).send(7, data);

        assertEquals(7, callback.resultCode);
        assertSame(data, callback.resultData);
    }
}
