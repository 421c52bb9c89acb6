package gardazo.mikemaina.com.gardazo.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake when, over the last 0.5 s, samples span at least 0.25 s and three quarters
 * exceed the threshold. It fires at most once per 500 ms.
 */
public class ShakeDetector implements SensorEventListener {

    public static int DEFAULT_THRESHOLD = 11;

	public interface ShakeListener {
		/**
		 * Called when the shake gesture is detected.
		 */
		void onShake();
	}

	private static final int INITIAL_THRESHOLD = DEFAULT_THRESHOLD;
	private final ShakeListener listener;
	private final SampleWindow window = new SampleWindow();
	long lastShakeTime = System.currentTimeMillis();
	/**
	 * Acceleration magnitude above which a sample counts towards a shake.
	 */
	private double threshold = INITIAL_THRESHOLD;
	private SensorManager sensorManager;
	private Sensor accelerometer;

	public ShakeDetector(ShakeListener listener) {
		this.listener = listener;
	}

	/**
	 * Compares squared magnitudes so no sqrt() is needed.
	 *
	 * @param event
	 *            accelerometer reading
	 * @return <code>true</code> if the acceleration exceeds the threshold
	 */
	private boolean isAboveThreshold(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// Squared values are compared: threshold 11 gives 121, while gravity alone (about 9.81² ≈
		// 96) stays below it.
		double total = x * x + y * y + z * z;
		return total > (threshold * threshold);
	}

	public void stop() {
		if (accelerometer != null) {
			sensorManager.unregisterListener(this, accelerometer);
			sensorManager = null;
			accelerometer = null;
		}
	}

	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}

	/**
	 * Repeat calls return true without registering again. Returns false when there is no
	 * accelerometer, leaving the detector stopped.
	 */
	public boolean start(SensorManager mgr) {
		if (accelerometer == null) {
			accelerometer = mgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (accelerometer != null) {
				sensorManager = mgr;
				mgr.registerListener(this, accelerometer,
						SensorManager.SENSOR_DELAY_FASTEST);
			}

			return accelerometer != null;
		}

		return true;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.hardware.SensorEventListener#onAccuracyChanged(android.hardware
	 * .Sensor, int)
	 */
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.hardware.SensorEventListener#onSensorChanged(android.hardware
	 * .SensorEvent)
	 */
	public void onSensorChanged(SensorEvent event) {
		boolean aboveThreshold = isAboveThreshold(event);
		// Sensor timestamps are in nanoseconds and drive the window; the cooldown below uses
		// wall-clock milliseconds.
		long timestamp = event.timestamp;
		window.add(timestamp, aboveThreshold);

		long currentTime = System.currentTimeMillis();
		long diff = currentTime - lastShakeTime;

		if (window.isShaking()) {

			diff = currentTime - lastShakeTime;
			// A shake within 500 ms of the previous one is discarded, and the window is still
			// cleared.
			if (diff >= 500) {
				lastShakeTime = System.currentTimeMillis();
				listener.onShake();
				window.clear();
			} else {
				window.clear();
			}

		}
		// diff is taken before any shake update. After 3 s without a shake, lastShakeTime moves to
		// 500 ms ago, so the next shake passes the 500 ms check at once. The window is then
		// cleared about every 2.5 s while still.
		if (diff > 3000) {
			lastShakeTime = System.currentTimeMillis()-500;
			window.clear();
		}

	}

	/**
	 * Samples are reused through a singly linked free list instead of being allocated on every
	 * sensor event.
	 */
	static class ObjectPool {

		private ShakeSample free;

		ObjectPool() {
		}

		ShakeSample obtain() {
			ShakeSample sample = free;
			if (sample == null) {
				sample = new ShakeSample();
			} else {
				free = sample.next;
			}
			return sample;
		}

		void recycle(ShakeSample sample) {
			sample.next = free;
			free = sample;
		}

	}

	static class ShakeSample {

		/**
		 * Time sample was taken.
		 */
		long timestamp;

		/**
		 * If it was above the threshold when sampled.
		 */
		boolean above;

		/**
		 * Next sample in the queue or <code>null</code>.
		 */
		ShakeSample next;

	}

	static class SampleWindow {

		private final ObjectPool pool = new ObjectPool();

		private ShakeSample head;
		private ShakeSample tail;

		private int count;
		private int aboveCount;

		void clear() {
			while (head != null) {
				ShakeSample old = head;
				head = old.next;
				pool.recycle(old);
			}
			tail = null;
			count = 0;
			aboveCount = 0;
		}

		void trimOld(long minTimestamp) {
			/*
			 * Always leave at least 3 samples.
			 */
			while (count >= 4 && head != null && minTimestamp - head.timestamp > 0) {
				ShakeSample sample = head;
				if (sample.above)
					--aboveCount;
				--count;
				head = sample.next;
				if (head == null)
					tail = null;
				pool.recycle(sample);
			}
		}

		/**
		 * Adds a sample for the given timestamp.
		 *
		 * @param nanoTs  Timestamp for the sample in nanoseconds
		 * @param above Was this sample above the threshold.
		 */
		void add(long nanoTs, boolean above) {
			/*
			 * Drop samples older than 500ms.
			 */
			long minTimeStamp = nanoTs - 500000000L;
			trimOld(minTimeStamp);

			ShakeSample myTail = pool.obtain();
			myTail.timestamp = nanoTs;
			myTail.above = above;
			myTail.next = null;

			if (tail != null)
				tail.next = myTail;
			tail = myTail;

			if (head == null)
				head = myTail;

			++count;
			if (above)
				++aboveCount;

		}

		/**
		 * @return <code>true</code> when we believe we have seen a shake.
		 */
		boolean isShaking() {
			return tail != null && head != null
					&& tail.timestamp - head.timestamp >= (250000000L)
					&& aboveCount >= (count >> 1) + (count >> 2);
		}

	}

}
