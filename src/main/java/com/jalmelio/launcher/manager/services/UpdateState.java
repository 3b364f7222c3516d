package com.jalmelio.launcher.manager.services;

/** Type of an unused field of T_SpecialMessageService. */
final class UpdateState {
}
