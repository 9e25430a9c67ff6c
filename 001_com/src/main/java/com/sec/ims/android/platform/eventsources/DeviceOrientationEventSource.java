/*
 * Supplies the device orientation and posts IDeviceOrientationChangeEvent while at least one
 * caller has requested updates. Three state objects, held in turn by mSensor, drive the
 * accelerometer listener. The empty state, used before attach and after a kill, does nothing. The
 * unregistered state registers the listener on start. The registered state counts starts and stops
 * and unregisters when the count returns to zero. attach must run before requestUpdates, because
 * it fetches the system services, the sensor and the listener that the unregistered state uses.
 */
package com.sec.ims.android.platform.eventsources;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.WindowManager;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.sec.ims.android.platform.DeviceOrientationSensorEventListenerImpl;
import com.sec.ims.android.platform.DeviceOrientationTranslator;
import com.sec.ims.android.platform.IEventSource;
import com.sec.ims.android.platform.sensor.ISensorTrackerFactory;
import com.sec.ims.common.external.business.vsh.VshOrientation;
import com.sec.ims.common.external.platform.IDeviceOrientation;
import com.sec.ims.common.external.platform.ISensorState;
import com.sec.ims.common.external.platform.ISensorTracker;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventSender;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.concurrent.atomic.AtomicInteger;

@Singleton
public class DeviceOrientationEventSource implements IDeviceOrientation, IEventSource {

	private static final String TAG = DeviceOrientationEventSource.class.getSimpleName();
	/**
	 * Marks that no orientation is known; it is set at construction and whenever the listener is
	 * unregistered.
	 */
	private static final int WRONG_ORIENTATION = -1;

	private final Context mContext;
	private final DeviceOrientationTranslator mTranslator;
	private final IBusinessExecutor mBusinessExecutor;
	private ISensorTrackerFactory mSensorFactory;
	private IEventSender mEventSender;
	private SensorManager mSensorManager;
	private WindowManager mWindowManager;
	private Sensor mAccSensor;
	private DeviceOrientationSensorEventListenerImpl mListener;

	private final AtomicInteger mOrientation;
	private ISensorState mSensor;
	/**
	 * Counts outstanding starts while registered. For example, two requestUpdates calls give 2;
	 * the first stopSensor leaves 1 and keeps the listener, and the second reaches 0 and
	 * unregisters.
	 */
	private int mReferenceCount;
	private final ISensorState mEmptySensor =  new ISensorState() {

		@Override
		public void startSensor() {
			Log.d(TAG, "mEmptySensor::startSensor()");
		}

		@Override
		public void stopSensor() {
			Log.d(TAG, "mEmptySensor::stopSensor()");
		}

		@Override
		public void killSensor() {
			Log.d(TAG, "mEmptySensor::killSensor()");
		}

	};


	private final ISensorState mUnregisteredSensor = new ISensorState() {

		@Override
		public void startSensor() {
			Log.d(TAG, "mUnregisteredSensor::startSensor()");
			if (!mSensorManager.registerListener(mListener, mAccSensor,
					SensorManager.SENSOR_DELAY_UI)) {
				// On failure the state stays unregistered and the count is not incremented, so the
				// next requestUpdates retries the registration.
				mSensor = mUnregisteredSensor;
				Log.d(TAG, "mUnregisteredSensor::\"Failed to bind listener to sensor\".");
			} else {
				// The value is seeded from the display rotation only while it is still -1, so a
				// reading the listener wrote in the meantime is not overwritten.
				mOrientation.compareAndSet(WRONG_ORIENTATION, mWindowManager.getDefaultDisplay()
						.getRotation());
				postOrientationChange();
				// The first start counts as one reference, so one matching stopSensor brings the
				// count back to 0.
				++mReferenceCount;
				mSensor = mRegisteredSensor;
			}
		}

		@Override
		public void stopSensor() {
			Log.d(TAG, "mUnregisteredSensor::stopSensor()");
		}

		@Override
		public void killSensor() {
			Log.d(TAG, "mUnregisteredSensor::killSensor()");
			mSensor = mEmptySensor;
		}
	};

	private final ISensorState mRegisteredSensor = new ISensorState() {

		@Override
		public void startSensor() {
			Log.d(TAG, "mRegisteredSensor::startSensor()");
			// Every further start also posts an event, so each new caller learns the current
			// orientation.
			postOrientationChange();
			++mReferenceCount;
		}

		@Override
		public void stopSensor() {
			Log.d(TAG, "mRegisteredSensor::stopSensor()");
			if (--mReferenceCount == 0) {
				mSensor = mUnregisteredSensor;
				cleanSensor();
			}
		}

		@Override
		public void killSensor() {
			Log.d(TAG, "mRegisteredSensor::killSensor()");
			// Killing ignores the count and moves to the empty state, so later starts do nothing
			// until attach runs again.
			mSensor = mEmptySensor;
			cleanSensor();
		}

		private void cleanSensor() {
			Log.d(TAG, "mRegisteredSensor::unregisterListener()");
			mReferenceCount = 0;
			mSensorManager.unregisterListener(mListener);
			// Resetting to -1 lets the next registration re-seed the value from the display
			// rotation.
			mOrientation.set(WRONG_ORIENTATION);
		}
	};

	@Inject
	public DeviceOrientationEventSource(@Named("tracker_orientation")
	ISensorTrackerFactory sensorFactory, Context context,
			DeviceOrientationTranslator translator, IBusinessExecutor executor) {

		mContext = Preconditions.checkNotNull(context);
		mTranslator = Preconditions.checkNotNull(translator);
		mBusinessExecutor = Preconditions.checkNotNull(executor);
		mSensorFactory = Preconditions.checkNotNull(sensorFactory);
		mOrientation = new AtomicInteger(WRONG_ORIENTATION);

		mSensor = mEmptySensor;
	}

	@Override
	public void attach(IEventSender eventBus) {

		Log.d(TAG, "Attaching.");
		mEventSender = eventBus;

		mSensorManager = (SensorManager) Preconditions.checkNotNull(mContext
				.getSystemService(Context.SENSOR_SERVICE));
		mWindowManager = (WindowManager) Preconditions.checkNotNull(mContext
				.getSystemService(Context.WINDOW_SERVICE));

		mAccSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mListener = new DeviceOrientationSensorEventListenerImpl(
				new DeviceOrientationSensorEventListenerImpl.INotifyChangedOrientationCallback() {

					@Override
					public void onOrientationHasChanged(final int newOrientation) {
						mOrientation.set(newOrientation);
						postOrientationChange();
					}
				});
		// From this point a start can register the listener.
		mSensor = mUnregisteredSensor;
	}

	@Override
	public void detach() {
		Log.d(TAG, "Detaching.");
		mEventSender = null;
		// Only the registered state unregisters here; the registered and unregistered states both
		// move to the empty state, and the empty state just logs.
		mSensor.killSensor();
	}

	@Override
	public VshOrientation getDeviceOrientation() {
		// While no orientation is known, this passes -1 to the translator.
		return mTranslator.translate(Integer.valueOf(mOrientation.get()));
	}

	@Override
	public ISensorTracker requestUpdates() {

		// startSensor may replace mSensor, so the factory receives the state after the transition,
		// which is the registered one if registration succeeded.
		mSensor.startSensor();
		return mSensorFactory.generate(mSensor);
	}

	private void postOrientationChange() {
		mBusinessExecutor.executeInBusinessThread(new Runnable() {
			@Override
			public void run() {
				final IEventSender sender = mEventSender;
				if (sender != null) {
					sender.post(new IDeviceOrientation.IDeviceOrientationChangeEvent() {
					});
				}
			}
		});
	}
}
