/*
 * Declares the SE operations a client needs, each returning the hex APDU command string to send to
 * the card.
 */
package com.melsadex.ble.apdu;

/**
 * APDU 指令接口
 */
public interface ApduCommands {


    String selectCommand();

    String readRecordCommand(int count);

    String initLoadCommand(String value);

    String getBalanceCommand();

    String initDebitCommand(String value);

    String readBinaryCommand();

    String creditCommand(String value);

    String readRecordFileCommand();
}
