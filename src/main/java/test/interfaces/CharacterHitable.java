package test.interfaces;

import zenlalin.Component;
import zenlalin.Query;
import zenlalin.QueryInterface;
import zenlalin.svg.SVGQueryInterface;
import zenlalin.svg.SVGScene;

import org.w3c.dom.svg.SVGLocatable;
import org.w3c.dom.svg.SVGPoint;
import org.w3c.dom.svg.SVGTextContentElement;
import org.w3c.dom.svg.SVGTextPositioningElement;

import queries.GetOrigin;

import test.queries.HitCharacter;

/**
 * An Hitable SVG Query Interface.
 *
 *
 */
public class CharacterHitable extends SVGQueryInterface {

	/**
	 * @param ownerComponent
	 *            the owner component.
	 */
	public CharacterHitable(Component ownerComponent) {
		super(ownerComponent);
	}

	public Class getQuery() {
		return HitCharacter.class;
	}

	/**
	 * Resolves a character index from either an explicit index or a screen point. Reports that
	 * character's position shifted by the owner's origin, plus the text height.
	 */
	public void doQuery(Query query) {
		HitCharacter hitCharacter = (HitCharacter) query;
		SVGLocatable locatable = (SVGLocatable) getWrappedElement();
		SVGTextContentElement textContent = (SVGTextContentElement) getWrappedElement();
		int index = hitCharacter.getIndex();
		int textLength = textContent.getNumberOfChars();
		// An explicit index is clamped to 0..textLength; textLength itself means the caret sits
		// after the last character.
		if (hitCharacter.isIndexSpecified()) {
			if (index < 0) {
				index = 0;
			} else if (index > textLength) {
				index = textLength;
			}
		} else {
			int hitX = hitCharacter.getHitX();
			int hitY = hitCharacter.getHitY();
			SVGPoint hitPoint = SVGScene.getInstance().getRootElement()
					.createSVGPoint();
			hitPoint.setX(hitX);
			hitPoint.setY(hitY);

			// Maps the screen point into the element's user space through the inverse screen CTM.
			hitPoint = hitPoint.matrixTransform(locatable.getScreenCTM()
					.inverse());

			index = textContent.getCharNumAtPosition(hitPoint);
			// When the hit is nearer the character's end, the caret goes after it, both measured in
			// user space. A miss (-1) is kept as is.
			if (index >= 0) {
				double startX = textContent.getStartPositionOfChar(index)
						.getX();
				double endX = textContent.getEndPositionOfChar(index).getX();
				if (endX - hitPoint.getX() < hitPoint.getX() - startX) {
					index++;
				}
			}

		}
		SVGPoint position;
		// A miss uses the start of the first character; index == textLength uses the end of the
		// last one. A text without characters has neither: its own x and y are used.
		if (textLength == 0) {
			SVGTextPositioningElement text = (SVGTextPositioningElement) getWrappedElement();
			position = SVGScene.getInstance().getRootElement().createSVGPoint();
			position.setX(text.getX().getAnimVal().getItem(0).getValue());
			position.setY(text.getY().getAnimVal().getItem(0).getValue());
		} else if (index < 0) {
			position = textContent.getStartPositionOfChar(0);
		} else if (index < textLength) {
			position = textContent.getStartPositionOfChar(index);
		} else{
			position=textContent.getEndPositionOfChar(textLength - 1);
		}

		SVGLocatable parentLocatable = (SVGLocatable) getWrappedElement()
				.getParentNode();

		hitCharacter.setIndex(index);

		double shiftX;
		double shiftY;
		
		// The owner's origin shifts the result when it supports GetOrigin; otherwise no shift.
		QueryInterface oqi=getOwnerComponent().getQueryInterface(GetOrigin.class);
		if(oqi!=null){
			GetOrigin o=new GetOrigin();
			oqi.doQuery(o);
			shiftX=o.getX();
			shiftY=o.getY();
		}else{
			shiftX=0;
			shiftY=0;
		}
		
		hitCharacter.setX(position.getX()+shiftX);
		hitCharacter.setY(position.getY()+shiftY);
		// An empty text has no box, and its caret no height.
		hitCharacter.setHeight(textLength == 0 ? 0 : locatable.getBBox().getHeight());

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see zenlalin.QueryInterface#getScope()
	 */
	public Class[] getScope() {
		return new Class[] { SVGTextContentElement.class, SVGLocatable.class };
	}

}
