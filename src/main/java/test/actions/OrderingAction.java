/*
 * Action that reorders an element in one of four stacking modes: to front, to back, backward or
 * forward. Each mode is one of four fixed Mode instances, and its hashCode doubles as its index in
 * AllModes. That index is the whole serialized form.
 */
package test.actions;

import zenlalin.svg.SVGAction;

import java.io.Serializable;

public class OrderingAction extends SVGAction {

	/**
	 * The private constructor limits instances to the four constants below.
	 */
	public static class Mode implements Serializable {
		public static final short ToFrontHash = 0;

		public static final short ToBackHash = 1;

		public static final short BackwardHash = 2;

		public static final short ForwardHash = 3;

		private final short modeIdx;

		private static final String ToFrontStr = "To Front", ToBackStr = "To Back",
				BackwardStr = "Send Backward", ForwardStr = "Send Forward";

		private Mode(short mode) {
			modeIdx = mode;
		}

		/**
		 * Equals the mode's position in AllModes, e.g. Backward gives 2 and AllModes[2] is
		 * Backward.
		 */
		public int hashCode() {
			return modeIdx;
		}

		public String toString() {
			switch (modeIdx) {
				case ToFrontHash:
					return ToFrontStr;
				case ToBackHash:
					return ToBackStr;
				case BackwardHash:
					return BackwardStr;
				case ForwardHash:
					return ForwardStr;
				default:
					return null;

			}
		}
	}

	public static final Mode ToFront = new Mode(Mode.ToFrontHash);

	public static final Mode ToBack = new Mode(Mode.ToBackHash);

	public static final Mode Backward = new Mode(Mode.BackwardHash);

	public static final Mode Forward = new Mode(Mode.ForwardHash);

	public static final Mode[] AllModes = new Mode[] { ToFront, ToBack, Backward,
			Forward };

	protected final Mode mode;

	public OrderingAction(Mode mode) {
		this.mode = mode;
	}

	public Mode getMode() {
		return mode;
	}

	public OrderingAction(String[] properties) {
		// Parses the stored index, so "3" yields Forward. A non-numeric entry throws
		// NumberFormatException, and any index outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException.
		this(AllModes[Short.parseShort(properties[0])]);
	}

	/**
	 * Writes the mode's AllModes index, which the String[] constructor reads back.
	 */
	public String[] toStrings() {
		return new String[] { String.valueOf(getMode().hashCode()) };
	}
}
