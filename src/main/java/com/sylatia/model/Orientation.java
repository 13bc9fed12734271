package com.sylatia.model;

public enum Orientation {
	HORIZONTAL, VERTICAL
}
