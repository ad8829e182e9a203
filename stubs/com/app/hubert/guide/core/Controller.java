/*
 * Stand-in for NewbieGuide (com.app.hubert.guide, not served by any registry here): the handle of a
 * shown guide overlay. The code only declares a field of this type and never shows a guide, so no
 * member is needed.
 */
package com.app.hubert.guide.core;

public class Controller {
}
