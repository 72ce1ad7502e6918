// Stand-in for AndBase's AbPopoverView: only the type is used (a field in MainActivity).
package com.ab.view.app;

public class AbPopoverView {
}
