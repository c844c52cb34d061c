/*
 * Extends IMemberView with a participant setup hook and a switch for the participant button's
 * visibility.
 */
package com.cydetec.cadesk.view;

public interface IParticipantMemberView extends IMemberView {

    void initParticipantView();

    void showParticipantButton(boolean isShow);
}
