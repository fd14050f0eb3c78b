/*
 * Each echo method hands its argument straight back, so arrays and objects come back as the same
 * reference the caller passed, null included; only echoSimpleTypesAsStruct builds something new.
 */
package com.hp.mw.soap.samples.rpc;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.cocoon.processing.soap.types.SOAPArrayStruct;
import org.apache.cocoon.processing.soap.types.SOAPStruct;
import org.apache.cocoon.processing.soap.types.SOAPStructStruct;

public class EchoService {

	public String[][] echo2DStringArray(String[][] inParm) {
		return inParm;
	}

	public String[][][] echo3DStringArray(String[][][] inParm) {
		return inParm;
	}

	public byte[] echoBase64(byte[] inParm) {
		return inParm;
	}

	public boolean echoBoolean(boolean inParm) {
		return (inParm);
	}

	public Date echoDate(Date inParm) {
		return (inParm);
	}

	public BigDecimal echoDecimal(BigDecimal inParm) {
		return (inParm);
	}

	public float echoFloat(float inParm) {
		return (inParm);
	}

	public float[] echoFloatArray(float[] inParm) {
		return (inParm);
	}

	public byte[] echoHexBinary(byte[] inParm) {
		return (inParm);
	}

	public int echoInteger(int inParm) {
		return (inParm);
	}

	public int[] echoIntegerArray(int[] inParm) {
		return (inParm);
	}

	public SOAPArrayStruct echoNestedArray(SOAPArrayStruct inParm) {
		return (inParm);
	}

	public SOAPStructStruct echoNestedStruct(SOAPStructStruct inParm) {
		return (inParm);
	}

	/**
	 * Packs the three scalar arguments into a fresh SOAPStruct through its setters, so ("a", 1,
	 * 2.5f) gives a struct holding "a", 1 and 2.5f.
	 */
	public SOAPStruct echoSimpleTypesAsStruct(String inString, int inInt,
			float inFloat) {
		SOAPStruct returnStruct = new SOAPStruct();
		returnStruct.setVarString(inString);
		returnStruct.setVarInt(inInt);
		returnStruct.setVarFloat(inFloat);
		return (returnStruct);
	}

	public String echoString(String inParm) {
		return (inParm);
	}

	public String[] echoStringArray(String[] inParm) {
		return (inParm);
	}

	public SOAPStruct echoStruct(SOAPStruct inParm) {
		return (inParm);
	}

	public SOAPStruct[] echoStructArray(SOAPStruct[] inParm) {
		return (inParm);
	}

	/**
	 * Nothing is split into separate values here; the struct argument comes back unchanged.
	 */
	public SOAPStruct echoStructAsSimpleTypes(SOAPStruct inParm) {
		return (inParm);
	}

	/**
	 * Takes nothing and returns nothing, so the caller learns only that the call completed.
	 */
	public void echoVoid() {
		return;
	}

}
