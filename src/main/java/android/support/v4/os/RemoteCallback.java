/*
 * Lets a callback travel inside a Parcel. Writing the object lazily creates a CallbackStub binder,
 * and each send() on that stub is routed to onResult. Reading the parcel builds an instance whose
 * binder field is an IResultReceiver wrapping the received binder. Results are a pair of an int
 * code and a Bundle.
 */
package android.support.v4.os;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class RemoteCallback implements Parcelable {
    /**
     * Initialized to null and final, so CallbackStub.send always skips the post branch and calls
     * onResult directly on the thread that delivered the binder call.
     */
    final Handler handler = null;
    IResultReceiver binder;

    class ResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        public void run() {
            RemoteCallback.this.onResult(this.resultCode, this.resultData);
        }
    }

    class CallbackStub extends IResultReceiver.Stub {
        public void send(int resultCode, Bundle resultData) {
            Handler handler = RemoteCallback.this.handler;
            if (handler != null) {
                handler.post(RemoteCallback.this.new ResultRunnable(resultCode, resultData));
            } else {
                RemoteCallback.this.onResult(resultCode, resultData);
            }
        }
    }

    /**
     * Empty by default; subclasses override it to receive the code and Bundle passed to send().
     */
    protected void onResult(int resultCode, Bundle resultData) {
    }

    public int describeContents() {
        return 0;
    }

    RemoteCallback(Parcel source) {
        // Used only by CREATOR. The instance keeps the interface returned by asInterface for the
        // binder read from the parcel.
        this.binder = IResultReceiver.Stub.asInterface(source.readStrongBinder());
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The lock makes concurrent writes create at most one CallbackStub, so every parcel
        // written from this object carries the same binder.
        synchronized (this) {
            if (this.binder == null) {
                this.binder = new CallbackStub();
            }
            dest.writeStrongBinder(this.binder.asBinder());
        }
    }

    public static final Parcelable.Creator<RemoteCallback> CREATOR = new Parcelable.Creator<RemoteCallback>() {
        public RemoteCallback createFromParcel(Parcel source) {
            return new RemoteCallback(source);
        }

        public RemoteCallback[] newArray(int size) {
            return new RemoteCallback[size];
        }
    };
}
