package com.almevel.adapter;

/**
 * Named only as the type of an AccountRechargeActivity field that nothing sets or reads, so it
 * has no members.
 */
public class SingleListAdapter {
}
