/*
 * Builds SE APDU commands as hex strings. Most are fixed constants, while the record, load, debit
 * and credit commands splice a record digit, key index, converted amount, padding or caller data
 * onto a fixed header.
 */
package com.melsadex.ble.apdu;

import com.melsadex.ble.util.ApduPadding;
import com.melsadex.ble.util.BalanceConverter;

public class DefaultApduCommands implements ApduCommands {


    /**
     * Key index placed between the fixed header and the amount in both the load and debit
     * initialisation commands.
     */
    public  static final String KEY_INDEX = "01";

    @Override
    public String readRecordCommand(int count) {
        String _record = String.valueOf(count);
        // The record number goes in as one hex digit, so 10 becomes A and count 3 yields
        // 00B203C417; a count outside 1 to 10 inserts its full decimal text.
        if (count == 10){
            _record = "A";
        }
        //读取交易记录command：00 B2 @ C4 17
        String READ_RECORD_D = "00B20@C417";
        String command = READ_RECORD_D.replace("@", _record);
        return command;
    }

    @Override
    public String initLoadCommand(String value) {
        //SE充值操作指令
        String INIT_LOAD_COMMAND = "805000020B";
        // Laid out as header, key index 01, the value as hex cents from BalanceConverter, then
        // ApduPadding's suffix; the debit command below uses the same layout with a different
        // header.
        String INIT_LOAD2_COMMAND = INIT_LOAD_COMMAND + KEY_INDEX + BalanceConverter.toHexCents(value)+ ApduPadding.getPadding();
        return INIT_LOAD2_COMMAND;
    }

    @Override
    public String initDebitCommand(String value) {
        //SE现金消费操作指令
        String INIT_DEBIT_COMMAND = "805001020B";
        String INIT_DEBIT2_COMMAND = INIT_DEBIT_COMMAND + KEY_INDEX + BalanceConverter.toHexCents(value)+ ApduPadding.getPadding();
        return INIT_DEBIT2_COMMAND;
    }

    @Override
    public String creditCommand(String value) {
        //例如：805200000B……
        String CREDIT_COMMAND = "805200000B";
        // The value is appended with no conversion or length check.
        String CREDIT2_COMMAND = CREDIT_COMMAND+value;
        return CREDIT2_COMMAND;
    }

    @Override
    public String selectCommand() {
        //SE选中CPU应用操作指令
        String VALUE_SELECT_RCEA = "00A4040008A000000632010105";
        return VALUE_SELECT_RCEA;
    }

    @Override
    public String getBalanceCommand() {
        //SE查询卡内余额操作指令： 805C000204
        String QUERY_BALANCE_RCE = "805C000204";
        return QUERY_BALANCE_RCE;
    }

    @Override
    public String readBinaryCommand() {
        //SE读取基本信息文件操作命令
        String READ_BINARY_RCE = "00B095001E";
        return READ_BINARY_RCE;
    }

    @Override
    public String readRecordFileCommand() {
        //SE读取记录文件内容操作命令
        return "00B0990040";
    }
}
