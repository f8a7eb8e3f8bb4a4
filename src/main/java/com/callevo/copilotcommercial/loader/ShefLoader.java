/*
 * Runs SHEF requests against one or more receivers off the main thread and returns a chain of
 * results, each tagged with the address it came from. Each static factory builds a loader around a
 * single anonymous ShefTarget whose query makes one ShefClient call with the captured arguments,
 * and nothing is sent until loadInBackground runs. A target turns both its response and any
 * exception into an AddressedResult, so a failing receiver yields an error entry in the chain
 * instead of an exception from the loader. With more than one target the calls run in parallel and
 * the results are linked in target order.
 */
package com.callevo.copilotcommercial.loader;

import android.content.Context;

import com.callevo.commercialcommon.lib.net.shef.ShefClient;
import com.callevo.commercialcommon.lib.net.shef.ShefException;
import com.callevo.commercialcommon.lib.net.shef.domain.CommandResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.KeyResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.ProgramInfoResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.ReceiverStateResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.StatusResponse2;
import com.callevo.commercialcommon.lib.net.shef.domain.StatusWrapper;
import com.callevo.commercialcommon.lib.net.shef.domain.SystemInfoResponse;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ShefLoader extends ResultLoader {
	/**
	 * Never empty, because the constructor rejects a zero-length array, so targets[0] below always
	 * exists.
	 */
	private final ShefTarget[] targets;

	private ShefLoader(Context context, ShefTarget... targets) {
		super(context);
		if (targets.length == 0)
			throw new IllegalArgumentException(
					"SHEF targets must contan at least one element");
		this.targets = targets;
	}

	@Override
	public ChainedResult loadInBackground() {
		ChainedResult first;
		// Only the multi-target case pays for a thread pool; a single target runs directly on the
		// loader's background thread.
		if (targets.length > 1) {
			first = null;
			ChainedResult last = null;
			// At most four requests run at once; with six targets the last two wait for a free
			// thread.
			ExecutorService executor = Executors.newFixedThreadPool(4);
			List<Future<ChainedResult>> results;
			try {
				// invokeAll blocks until every target has finished and returns futures in the same
				// order as the list, which is what lets index i below map a future back to
				// targets[i].
				results = executor.invokeAll(Arrays.asList(targets));
			} catch (InterruptedException e) {
				// If the wait is interrupted, no result is read; every target gets an entry
				// carrying the InterruptedException, so the caller still sees one result per
				// address.
				for (ShefTarget s : targets) {
					AddressedResult result = new AddressedResult(s.address, e);
					if (first == null)
						first = last = result;
					else
						last = ChainedResult.setNext(last, result);
				}
				// shutdownNow interrupts any calls still running so the pool's threads do not
				// outlive the aborted load.
				executor.shutdownNow();
				return first;
			}
			int i = 0;
			// Builds the chain head-first: the first result becomes both head and tail, and each
			// later one is appended through setNext, whose return value is kept as the new tail.
			for (Future<ChainedResult> r : results) {
				ChainedResult result;
				try {
					// ShefTarget.call catches every Exception itself, so an ExecutionException
					// arises here only when the call throws something that is not an Exception,
					// such as an Error.
					result = r.get();
				} catch (ExecutionException e) {
					// The cast selects the Exception constructor of AddressedResult rather than
					// the Object one.
					result = new AddressedResult(targets[i].address,
							(Exception) e);
				} catch (InterruptedException e) {
					result = new AddressedResult(targets[i].address,
							(Exception) e);
				}
				if (first == null)
					first = last = result;
				else
					last = ChainedResult.setNext(last, result);
				i++;
			}
			// All tasks are complete by now, so shutdown only lets the idle pool threads exit.
			executor.shutdown();
		} else
			first = targets[0].call();
		return first;
	}

	/**
	 * Each factory captures its arguments as final values in the anonymous target; they are read
	 * only later, when the loader runs on a background thread.
	 */
	public static ShefLoader connect(Context context, final InetAddress address) {
		return new ShefLoader(context, new ShefTarget(address) {
			@Override
			protected CommandResponse query(ShefClient shef)
					throws ShefException {
				return shef.connect();
			}
		});
	}

	public static ShefLoader getInfo(Context context, final InetAddress address) {
		return new ShefLoader(context, new ShefTarget(address) {
			@Override
			protected CommandResponse query(ShefClient shef)
					throws ShefException {
				return shef.getInfo();
			}
		});
	}

	public static ShefLoader getSettings(Context context, final InetAddress address) {
		return new ShefLoader(context, new ShefTarget(address) {
			@Override
			protected ReceiverStateResponse query(ShefClient shef)
					throws ShefException {
				return shef.getSettings();
			}
		});
	}

	public static ShefLoader getVersion(Context context, final InetAddress address) {
		return new ShefLoader(context, new ShefTarget(address) {
			@Override
			protected SystemInfoResponse query(ShefClient shef)
					throws ShefException {
				return shef.getVersion();
			}
		});
	}

	public static ShefLoader getCurrentChannel(Context context, final InetAddress address) {
		return new ShefLoader(context, new ShefTarget(address) {
			@Override
			protected ProgramInfoResponse query(ShefClient shef)
					throws ShefException {
				return shef.getCurrentChannel();
			}
		});
	}

	/**
	 * The three extra arguments are passed through to getCurrentChannelInfo unchanged.
	 */
	public static ShefLoader getCurrentChannelInfo(Context context, final InetAddress address,
			final boolean honorPc, final String clientAddr, final String videoWindow) {
		return new ShefLoader(context, new ShefTarget(address) {
			@Override
			protected ProgramInfoResponse query(ShefClient shef)
					throws ShefException {
				return shef.getCurrentChannelInfo(honorPc, clientAddr, videoWindow);
			}
		});
	}

	public static ShefLoader resumeProgram(Context context,
			final InetAddress address, final String programId) {
		return new ShefLoader(context, new ShefTarget(address) {
			@Override
			protected StatusResponse2 query(ShefClient shef)
					throws ShefException {
				return shef.resumeProgram(programId);
			}
		});
	}

	public static ShefLoader requestPlayback(Context context,
			final InetAddress address, final String programId, final String playFrom,
			final String deltaTime, final String clientAddr, final String udn) {
		return new ShefLoader(context, new ShefTarget(address) {
			@Override
			protected StatusResponse2 query(ShefClient shef)
					throws ShefException {
				return shef.requestPlayback(programId, playFrom, deltaTime, clientAddr,
						udn);
			}
		});
	}

	public static ShefLoader resumePlayback(Context context, final InetAddress address,
			final String programId, final String clientAddr) {
		return new ShefLoader(context, new ShefTarget(address) {
			@Override
			protected StatusResponse2 query(ShefClient shef)
					throws ShefException {
				return shef.resumePlayback(programId, clientAddr);
			}
		});
	}

	public static ShefLoader startProgram(Context context, final InetAddress address,
			final String programId, final String clientAddr) {
		return new ShefLoader(context, new ShefTarget(address) {
			@Override
			protected StatusResponse2 query(ShefClient shef)
					throws ShefException {
				return shef.startProgram(programId, clientAddr);
			}
		});
	}

	public static ShefLoader processKey(Context context,
			final InetAddress address, final String keyName,
			final String hold, final String clientAddr) {
		return new ShefLoader(context, new ShefTarget(address) {
			@Override
			protected KeyResponse query(ShefClient shef) throws ShefException {
				return shef.processKey(keyName, hold,
						clientAddr);
			}
		});
	}

	public static ShefLoader tuneChannel(Context context,
			final InetAddress address, final String channelNumber, final String clientAddr) {
		return new ShefLoader(context, new ShefTarget(address) {
			@Override
			protected StatusWrapper query(ShefClient shef) throws ShefException {
				return shef.tuneChannel(channelNumber, clientAddr);
			}
		});
	}

	public static ShefLoader tuneToChannel(Context context, final InetAddress address,
			final String major, final String minor, final String clientAddr) {
		return new ShefLoader(context, new ShefTarget(address) {
			@Override
			protected StatusWrapper query(ShefClient shef) throws ShefException {
				return shef.tuneToChannel(major, minor, clientAddr);
			}
		});
	}

	/**
	 * Implementing Callable lets a target be submitted to an ExecutorService or called inline;
	 * subclasses supply only query.
	 */
	private static abstract class ShefTarget implements Callable<ChainedResult> {
		protected final InetAddress address;

		public ShefTarget(InetAddress address) {
			super();
			this.address = address;
		}

		public ChainedResult call() {
			try {
				// Obtaining the client sits inside the try, so a failure to get one also becomes
				// an error result.
				ShefClient shef = ShefClient.getInstance(address);
				// query is declared to return Object, so this picks AddressedResult's Object
				// constructor even though the overrides return narrower response types.
				return new AddressedResult(address, query(shef));
			} catch (Exception e) {
				return new AddressedResult(address, e);
			}
		}

		/**
		 * Each implementation makes exactly one ShefClient call and returns its response
		 * unchanged.
		 */
		protected abstract Object query(ShefClient shef) throws ShefException;
	}

	/**
	 * Pairs a response or exception with its receiver address, so entries in a multi-receiver
	 * chain can be told apart.
	 */
	public static final class AddressedResult extends ChainedResult {
		private final InetAddress address;

		public AddressedResult(final InetAddress address, Object result) {
			super(result);
			this.address = address;
		}

		/**
		 * This overload is chosen at compile time whenever the argument's static type is an
		 * Exception, as in the catch blocks above.
		 */
		public AddressedResult(InetAddress address, Exception result) {
			super(result);
			this.address = address;
		}

	}

}
